/*
 * Shows today's orders for the current store as a paged list with pull-to-refresh and load-more,
 * and lets the merchant cancel an order after confirming. initData fetches one page over HTTP into
 * mData and posts the result back through handler, so list and view changes happen on the UI
 * thread. setAdapter creates the adapter on the first reply and afterwards only notifies it. The
 * call fields act as in-flight flags: a new page request or cancel request is skipped while one is
 * pending. A server code of 40008 clears the stored login flag and opens the login screen.
 */
package com.tornerio.dingdang.merchant.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornerio.dingdang.merchant.LoginActivity;
import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.SearchTodayOrderActivity;
import com.tornerio.dingdang.merchant.adapter.ToDayOrderAdapter;
import com.tornerio.dingdang.merchant.base.BaseFragment;
import com.tornerio.dingdang.merchant.bean.NewOrder;
import com.tornerio.dingdang.merchant.inter.OnLoadMoreListener;
import com.tornerio.dingdang.merchant.inter.OnOrderStatusListener;
import com.tornerio.dingdang.merchant.util.Const;
import com.tornerio.dingdang.merchant.util.JsonUtils;
import com.tornerio.dingdang.merchant.util.OkHttpUtil;
import com.tornerio.dingdang.merchant.util.Util;
import com.tornerio.dingdang.merchant.view.WrapContentLinearLayoutManager;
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

/**
 * 订单查询
 */
public class OrderQueryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnOrderStatusListener {
    /**
     * Attached to every request this fragment sends, so those requests can be identified as a
     * group in the HTTP client.
     */
    private Object requestTag = "requestOrderQueryFragment";

    /**
     * pageNo is the 1-based page last requested. pageSize also serves as the end test, since a
     * page shorter than it marks the list as complete.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Set once a short page arrives. It blocks further load-more until a pull-to-refresh resets
     * it.
     */
    private boolean isLoadFinish = false;

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;

    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.imageButton)
    ImageButton mSearchIb;
    @Bind(R.id.textView26)
    TextView todayCount;

    private Context mContext;
    private Handler handler;
    /**
     * Backs the adapter. During load-more its last entry is a null placeholder, added by
     * onLoadMore and removed when the reply or failure is handled.
     */
    private List<NewOrder> mData;
    private ToDayOrderAdapter mToDayOrderAdapter;

    /**
     * Non-null while a page request is in flight; it is cleared at the start of both callbacks.
     */
    private Call mCall;
    /**
     * Plays the same role for the cancel request.
     */
    private Call mCancelCall;
    private Call mReceiveCall;

    private LayoutInflater mLayoutInflater;

    /**
     * Starts the spinner and reloads page 1. If a page request is already pending, nothing new is
     * sent, and the spinner stays on until that request finishes.
     */
    public void refreshOrder() {
        mSwipeRefreshLayout.setRefreshing(true);
        initData(false);
    }

    @OnClick(R.id.imageButton)
    public void onSearchOrder(View view) {
        Intent intent = new Intent(mContext, SearchTodayOrderActivity.class);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_order_query, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();

        mLayoutInflater = LayoutInflater.from(getActivity());
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Created on the UI thread here, so runnables posted from the HTTP callbacks run on that
        // thread.
        handler = new Handler();

        //首次加载时显示刷新动画
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Started from a post on the view, so the spinner starts after the current layout
                // pass rather than during onActivityCreated.
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        // Must exist before initData runs, because its reply handler fills this list and passes it
        // to the adapter.
        mData = new ArrayList<>();

        initData(false);
    }

    /**
     * isMore false reloads from page 1 and replaces mData; isMore true fetches the already
     * advanced pageNo and appends the result.
     */
    private void initData(final boolean isMore) {
        // A second call while a request is pending is dropped, not queued.
        if (mCall == null) {
            if (!isMore) {
                pageNo = 1;
            }
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The first load-more after a refresh sends pageNum=2 and pageSize=10.
            HttpUrl url = HttpUrl.parse(Const.GETBUSINESSTODAYORDER_URL).newBuilder()
                    .addQueryParameter("token", sp.getString(Const.LOGIN_TOKEN_KEY, null))
                    .addQueryParameter("pageSize", "" + pageSize)
                    .addQueryParameter("pageNum", "" + pageNo)
                    .addQueryParameter("storeId", Util.getStoreId(sp))
                    .addQueryParameter("businessReceiveStatus", "1")
                    .build();
            Request request = new Request.Builder().tag(requestTag).url(url).get().build();
            mCall = OkHttpUtil.getInstance().newCall(request);
            mCall.enqueue(new Callback() {

                // Runs on an HTTP client thread, so only the call field is cleared here and all
                // view work is posted to the UI thread.
                @Override
                public void onFailure(Request request, final IOException e) {
                    mCall = null;
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Timeouts and refused connections get the network message; every
                            // other I/O error gets the generic one.
                            if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
                                Util.showToast(getActivity(), "您的网络好像有问题，请稍后重试！！！");
                            } else {
                                Util.showToast(getActivity(), "操作失败，请稍后重试！！！");
                            }
                            mSwipeRefreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                }
                            });
                            // Creates the adapter even when the first load fails, so the list and
                            // its load-more listener exist afterwards.
                            setAdapter();
                            if (mToDayOrderAdapter != null) {
                                mToDayOrderAdapter.setLoaded();
                                // 只移除加载更多时添加的占位项
                                if (isMore && mData.size() > 0) {
                                    // Drops the null placeholder and steps pageNo back, so the
                                    // next scroll asks for the same page again.
                                    mData.remove(mData.size() - 1);
                                    mToDayOrderAdapter.notifyItemRemoved(mData.size());
                                    pageNo -= 1;
                                }
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Response response) {
                    mCall = null;
                    try {
                        // The body is read here, off the UI thread, because reading it blocks on
                        // the network; only the resulting string is handed to the posted runnable.
                        final String htmlStr = response.body().string();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The screen may be gone by the time the reply comes.
                                if (getActivity() == null) {
                                    return;
                                }
                                // Stays 0 unless the reply has code 200, so the label shows zero
                                // after an error.
                                int count = 0;
                                if (isMore) {
                                    // In load-more mode the last item is the null placeholder,
                                    // removed whatever the reply.
                                    mToDayOrderAdapter.setLoaded();
                                    // The adapter is non-null here, because isMore is true only
                                    // when the request came from the adapter's own load-more
                                    // listener.
                                    mData.remove(mData.size() - 1);
                                    mToDayOrderAdapter.notifyItemRemoved(mData.size());
                                }
                                try {
                                    JsonNode jn = JsonUtils.getInstance().readTree(htmlStr);

                                    // A missing code, result or todayCounts field, or unparseable
                                    // JSON, throws into the catch below, which empties the list.
                                    switch (jn.get("code").asInt()) {
                                        case 200:
                                            //今日订单数量
                                            count = jn.get("todayCounts").asInt();
                                            List<NewOrder> newOrderList = JsonUtils.decode(jn.get("result").traverse(), new TypeReference<List<NewOrder>>() {
                                            });

                                            // Example: with pageSize 10, a page of 7 orders sets
                                            // isLoadFinish, so scrolling to the end sends no
                                            // further request.
                                            if (newOrderList.size() < pageSize) {
                                                isLoadFinish = true;
                                            }
                                            // A refresh replaces the list; load-more appends to
                                            // it.
                                            if (!isMore) {
                                                mData.clear();
                                            }
                                            mData.addAll(newOrderList);
                                            break;
                                        case 40008:
                                            Util.showToast(getActivity(), "未登录");
                                            // The stored token is kept; only the login flag is
                                            // cleared before the login screen opens.
                                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                            sp.edit().putBoolean(Const.LOGIN_STATUS_KEY, false).commit();
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                            break;
                                        default:
                                            // The server's msg text is shown as is.
                                            Util.showToast(getActivity(), jn.get("msg").asText());
                                            // The page is asked again on the next scroll.
                                            if (isMore) {
                                                pageNo -= 1;
                                            }
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // An unreadable reply therefore shows an empty list with a
                                    // count of 0.
                                    mData.clear();
                                }

                                // The label is rewritten on every handled reply, whatever the
                                // code.
                                todayCount.setText("今日订单(" + count + ")");

                                setAdapter();

                                // Only a refresh jumps back to the top; after load-more the scroll
                                // position is kept.
                                if (!isMore) {
                                    mRecyclerView.scrollToPosition(0);
                                }
                                mSwipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSwipeRefreshLayout.setRefreshing(false);
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached when reading the body fails. The list is redrawn as it was and
                        // the spinner is stopped, with no message shown.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setAdapter();
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The first call creates the adapter over mData and registers this fragment for order actions
     * and the load-more hook. Later calls only notify a full data change.
     */
    private void setAdapter() {
        if (mToDayOrderAdapter == null) {
            mToDayOrderAdapter = new ToDayOrderAdapter(mContext, mData, mRecyclerView);
            mRecyclerView.setAdapter(mToDayOrderAdapter);
            mToDayOrderAdapter.setOnOrderStatusListener(this);
            mToDayOrderAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The pending-request check keeps a second placeholder from being added while
                    // a page is still loading.
                    if (!isLoadFinish && mCall == null) {
                        mData.add(null);
                        mToDayOrderAdapter.notifyItemInserted(mData.size() - 1);
                        // The page number advances before the request and goes back when the page
                        // fails.
                        pageNo += 1;
                        initData(true);
                        mToDayOrderAdapter.setLoading();
                    }
                }
            });
        } else {
            mToDayOrderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh re-enables load-more before fetching page 1.
        isLoadFinish = false;
        initData(false);
    }

    @Override
    public void onSendOrder(NewOrder newOrder) {

    }

    @Override
    public void onReceiveOrder(final NewOrder newOrder) {
    }

    /**
     * Cancelling needs confirmation. Only the positive button sends the request; the negative
     * button just closes the dialog.
     */
    @Override
    public void onCancelOrder(final NewOrder newOrder) {
        new AlertDialog.Builder(mContext)
                .setMessage("确定要取消订单吗?")
                .setTitle("取消")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancel(newOrder);
                    }
                })
                .setNegativeButton("放弃", null)
                .create()
                .show();
    }

    private void onCancel(final NewOrder newOrder) {
        // A confirmed cancel while another cancel is pending does nothing, and no progress dialog
        // is shown.
        if (mCancelCall == null) {
            final ProgressDialog loaddingPro = new ProgressDialog(getActivity());
            loaddingPro.setMessage("正在提交...");
            loaddingPro.show();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            HttpUrl url = HttpUrl.parse(Const.CANCELORDER_URL).newBuilder()
                    .addQueryParameter("token", sp.getString(Const.LOGIN_TOKEN_KEY, null))
                    .addQueryParameter("orderId", newOrder.getOrderId())
                    .build();
            Request request = new Request.Builder().tag(requestTag).url(url).get().build();
            mCancelCall = OkHttpUtil.getInstance().newCall(request);
            mCancelCall.enqueue(new Callback() {

                @Override
                public void onFailure(Request request, final IOException e) {
                    mCancelCall = null;
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // The dialog is dismissed before the toast for both failure kinds.
                            // Cancel can then be tried again, because mCancelCall is already null.
                            loaddingPro.dismiss();
                            if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
                                Util.showToast(getActivity(), "您的网络好像有问题，请稍后重试！！！");
                            } else {
                                Util.showToast(getActivity(), "操作失败，请稍后重试！！！");
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Response response) {
                    mCancelCall = null;
                    try {
                        String htmlStr = response.body().string();
                        // The JSON is parsed on the client thread, so a malformed body goes to the
                        // catch below, which only dismisses the dialog.
                        final JsonNode jsonNode = JsonUtils.getInstance().readTree(htmlStr);
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                // The screen may be gone by the time the reply comes.
                                if (getActivity() == null) {
                                    return;
                                }
                                loaddingPro.dismiss();
                                // Uses the same code handling as the page request: 200 means
                                // success, 40008 means the session is gone, and anything else
                                // shows the server message.
                                switch (jsonNode.get("code").asInt()) {
                                    case 200:
                                        // Removal uses the NewOrder object handed to
                                        // onCancelOrder, so the list updates at once without
                                        // waiting for a reload.
                                        mData.remove(newOrder);
                                        mToDayOrderAdapter.notifyDataSetChanged();
                                        Util.showToast(getActivity(), "取消订单成功");
                                        // Later pages have moved up on the server: start over
                                        if (!isLoadFinish) {
                                            refreshOrder();
                                        }
                                        break;
                                    case 40008:
                                        Util.showToast(getActivity(), "未登录");
                                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                        sp.edit().putBoolean(Const.LOGIN_STATUS_KEY, false).commit();
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        startActivity(intent);
                                        break;
                                    default:
                                        Util.showToast(getActivity(), jsonNode.get("msg").asText());
                                        break;
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                loaddingPro.dismiss();
                            }
                        });
                    }
                }
            });
        }
    }

}
