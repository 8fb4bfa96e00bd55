/*
 * Screen that searches the store's orders for today by typed text and shows the matches in a
 * pull-to-refresh list. The search button's label acts as state: the text watcher sets it to
 * search while the box holds non-blank text and to cancel otherwise, and a click either closes the
 * screen or starts a search. Both that click and a pull-down call search. search sends one GET
 * with the login token and store id from the default shared preferences and posts the reply to the
 * main thread through a Handler. mCall blocks overlapping requests, and mData is the list the
 * adapter shows, refilled in place after each successful reply.
 */
package com.tornerio.dingdang.merchant;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornerio.dingdang.merchant.adapter.ToDayOrderAdapter;
import com.tornerio.dingdang.merchant.base.BaseActivity;
import com.tornerio.dingdang.merchant.bean.NewOrder;
import com.tornerio.dingdang.merchant.util.Const;
import com.tornerio.dingdang.merchant.util.JsonUtils;
import com.tornerio.dingdang.merchant.util.OkHttpUtil;
import com.tornerio.dingdang.merchant.util.Util;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class SearchTodayOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.deleteUrl)
    ImageButton mClearContent;
    @Bind(R.id.pop_home_et)
    EditText mContent;
    @Bind(R.id.pop_home_tv_quxiao)
    Button mSearch;
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    private LayoutInflater mLayoutInflater;
    private Object requestTag = "SearchTodayOrderActivity";
    /**
     * Non-null while a search is in flight; another search meanwhile is dropped.
     */
    private Call mCall;
    /**
     * Created when the activity is constructed, on the main thread. OkHttp callbacks run on a
     * background thread, so every UI update from them is posted through this handler.
     */
    private Handler handler = new Handler();
    /**
     * The adapter is given this same list instance, so it is cleared and refilled rather than
     * replaced. A new list would leave the adapter showing the old one.
     */
    private List<NewOrder> mData = new ArrayList<>();
    private ToDayOrderAdapter mToDayOrderAdapter;

    @OnClick(R.id.deleteUrl)
    public void onClearContent(View view) {
        mContent.setText("");
        // setText("") also triggers afterTextChanged, which hides this button and restores the
        // cancel label.
        mClearContent.setVisibility(View.GONE);
    }

    @OnClick(R.id.pop_home_tv_quxiao)
    public void onSearchOrCancel(View view) {
        // "取消" closes the screen; "搜索" searches today's orders for the typed text.
        if (mSearch.getText().toString().equals("取消")) {
            finish();
        } else {
            // The spinner is shown before calling search. If a request is already pending, search
            // does nothing and that request's callback turns the spinner off.
            mSwipeRefreshLayout.setRefreshing(true);
            search();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_today_order);
        // Binding must follow setContentView because the binder looks up views in the inflated
        // layout. Every field access below depends on it.
        ButterKnife.bind(this);
        mLayoutInflater = LayoutInflater.from(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);


        // A pull-down calls onRefresh, which runs the same search as the button.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        initData();
    }

    private void initData() {
        // Starts in the cancel state because the search box is empty at launch.
        mSearch.setText("取消");
        mClearContent.setVisibility(View.GONE);
        mContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed check treats whitespace-only input as empty, so "  " keeps the
                // cancel label. search also trims the text it sends.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    mClearContent.setVisibility(View.VISIBLE);
                    mSearch.setText("搜索");
                } else {
                    mClearContent.setVisibility(View.GONE);
                    mSearch.setText("取消");
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout shows its own spinner on a pull, so no setRefreshing(true) is needed
        // here.
        search();
    }

    /**
     * Today's orders whose number, receiver or phone holds the typed text, all in one list.
     */
    private void search() {
        // Requests are not queued: while mCall is set, this method returns without doing anything.
        if (mCall == null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            // Query: login token from preferences, store id, a fixed businessReceiveStatus of 1,
            // and the trimmed box text. Input " 138 " is sent as searchContent=138.
            HttpUrl url = HttpUrl.parse(Const.GETBUSINESSTODAYORDER_URL).newBuilder()
                    .addQueryParameter("token", sp.getString(Const.LOGIN_TOKEN_KEY, null))
                    .addQueryParameter("storeId", Util.getStoreId(sp))
                    .addQueryParameter("businessReceiveStatus", "1")
                    .addQueryParameter("searchContent", mContent.getText().toString().trim())
                    .build();
            Request request = new Request.Builder().tag(requestTag).url(url).get().build();
            mCall = OkHttpUtil.getInstance().newCall(request);
            mCall.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, final IOException e) {
                    // mCall is cleared on the network thread before posting, so a new search is
                    // allowed as soon as the failure arrives.
                    mCall = null;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                            // Timeouts and refused connections show the network-problem message.
                            // Any other IOException shows the generic failure message.
                            if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
                                Util.showToast(SearchTodayOrderActivity.this, "您的网络好像有问题，请稍后重试！！！");
                            } else {
                                Util.showToast(SearchTodayOrderActivity.this, "操作失败，请稍后重试！！！");
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Response response) {
                    mCall = null;
                    try {
                        // string() blocks on I/O, so the body is read here on the callback thread.
                        // Only the parsing and UI work are posted.
                        final String htmlStr = response.body().string();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);
                                try {
                                    JsonNode jn = JsonUtils.getInstance().readTree(htmlStr);
                                    // The server's code picks the outcome: 200 carries the orders
                                    // under result, 40008 means not logged in, and any other code
                                    // shows the server's msg text.
                                    switch (jn.get("code").asInt()) {
                                        case 200:
                                            List<NewOrder> orders = JsonUtils.decode(jn.get("result").traverse(), new TypeReference<List<NewOrder>>() {
                                            });
                                            mData.clear();
                                            mData.addAll(orders);
                                            // The adapter is created on the first success and
                                            // reused after that. notifyDataSetChanged redraws it
                                            // from the refilled mData.
                                            if (mToDayOrderAdapter == null) {
                                                mToDayOrderAdapter = new ToDayOrderAdapter(SearchTodayOrderActivity.this, mData, mRecyclerView);
                                                mRecyclerView.setAdapter(mToDayOrderAdapter);
                                            } else {
                                                mToDayOrderAdapter.notifyDataSetChanged();
                                            }
                                            break;
                                        case 40008:
                                            Util.showToast(SearchTodayOrderActivity.this, "未登录");
                                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(SearchTodayOrderActivity.this);
                                            // commit writes the logged-out flag synchronously,
                                            // before the login screen is started. This screen
                                            // stays open underneath.
                                            sp.edit().putBoolean(Const.LOGIN_STATUS_KEY, false).commit();
                                            Intent intent = new Intent(SearchTodayOrderActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                            break;
                                        default:
                                            Util.showToast(SearchTodayOrderActivity.this, jn.get("msg").asText());
                                            break;
                                    }
                                } catch (Exception e) {
                                    // Parse errors are only logged. The spinner has already been
                                    // stopped above.
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        // If reading the body fails, the spinner still has to stop, so that is
                        // posted here as well. mCall was already cleared.
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                }
            });
        }
    }
}
