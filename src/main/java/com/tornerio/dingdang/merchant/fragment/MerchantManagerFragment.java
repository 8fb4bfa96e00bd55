/*
 * Shows the store's daily order count, its sales total and its name, and offers buttons that open
 * the merchant management screens. On start, and on each pull-to-refresh or refresh() call, one
 * GET request goes out with the saved token and store id. The OkHttp callback runs off the main
 * thread, so all view updates go through mHandler. mCall doubles as an in-flight flag: it is
 * non-null while a request is pending and reset in both callbacks, so only one request runs at a
 * time. A 40008 reply clears the saved login status and opens LoginActivity.
 */
package com.tornerio.dingdang.merchant.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornerio.dingdang.merchant.LoginActivity;
import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.WebViewActivity;
import com.tornerio.dingdang.merchant.base.BaseFragment;
import com.tornerio.dingdang.merchant.merchant_manager.FinancialReconciliationActivity;
import com.tornerio.dingdang.merchant.merchant_manager.MerchantInfoActivity;
import com.tornerio.dingdang.merchant.merchant_manager.SalesStatisticsActivity;
import com.tornerio.dingdang.merchant.merchant_manager.UserCommentActivity;
import com.tornerio.dingdang.merchant.util.Const;
import com.tornerio.dingdang.merchant.util.JsonUtils;
import com.tornerio.dingdang.merchant.util.OkHttpUtil;
import com.tornerio.dingdang.merchant.util.Util;
import com.fasterxml.jackson.databind.JsonNode;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Merchant manager.
 */

public class MerchantManagerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private Handler mHandler;
    private Call mCall;

    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.textView30)
    TextView orderCount;
    @Bind(R.id.textView32)
    TextView orderTotal;

    @Bind(R.id.textView27)
    TextView storeName;

    /**
     * Tags every request from this fragment so onDestroy can cancel them all at once through
     * OkHttpUtil.
     */
    private Object requestTag = "MerchantManagerFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_merchant_manager, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests and drops queued runnables so that no callback touches this
        // fragment's views after it is destroyed. mHandler is set in onActivityCreated, so this
        // relies on that having run.
        OkHttpUtil.getInstance().cancel(requestTag);
        mHandler.removeCallbacksAndMessages(null);
        mCall = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        mLayoutInflater = LayoutInflater.from(getActivity());
        mHandler = new Handler();
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Posted rather than set directly, so the spinner is turned on after the current setup
        // work, and it stays on until one of the callbacks turns it off.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        initData();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // If nothing is stored, or it has no "storeBriefName", the name stays "未填写".
        String store = sp.getString(Const.LOGIN_MERCHANTINFO, null);
        String storeText = "未填写";
        try {
            storeText = JsonUtils.getInstance().readTree(store).get("storeBriefName").asText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For a stored storeBriefName of "X", the label reads 叮当便利店（X）.
        storeName.setText("叮当便利店（" + storeText + "）");
    }

    /**
     * Does nothing while an earlier request is still pending, so repeated refreshes don't stack
     * requests.
     */
    private void initData() {
        if (mCall == null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Both query values come from saved preferences. The token is null if none was stored.
            HttpUrl url = HttpUrl.parse(Const.BUSINESSSALESPRICE_URL).newBuilder()
                    .addQueryParameter("token", sp.getString(Const.LOGIN_TOKEN_KEY, null))
                    .addQueryParameter("storeId", Util.getStoreId(sp))
                    .build();

            Request request = new Request.Builder().tag(requestTag).url(url).get().build();

            mCall = OkHttpUtil.getInstance().newCall(request);

            mCall.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Cleared before anything else in both callbacks so that the next refresh can
                    // start a new request.
                    mCall = null;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }

                @Override
                public void onResponse(Response response) {
                    mCall = null;
                    try {
                        // The body is read here on the callback thread. Parsing and view updates
                        // happen in the posted runnable on the main thread.
                        final String htmlStr =  response.body().string();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JsonNode jn = JsonUtils.getInstance().readTree(htmlStr);
                                    // A reply with no code field throws inside the try, so nothing
                                    // is updated, but the spinner is still stopped below.
                                    switch (jn.get("code").asInt()) {
                                        case 200:

                                            JsonNode jsonNode = jn.get("result");
                                            orderCount.setText(jsonNode.get("dayOrderCounts").asText());
                                            orderTotal.setText("￥" + jsonNode.get("daySalePrice").asText());
                                            break;
                                        // Marks the user as logged out in preferences before
                                        // opening the login screen, so other code that reads
                                        // LOGIN_STATUS_KEY sees the change.
                                        case 40008:
                                            Util.showToast(getActivity(), "未登录");
                                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                                            sp.edit().putBoolean(Const.LOGIN_STATUS_KEY, false).commit();
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            startActivity(intent);
                                            break;
                                        default:
                                            Util.showToast(getActivity(), jn.get("msg").asText());
                                            break;
                                    }
                                } catch (final Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs after the switch whether or not parsing failed, so every
                                // reply ends the spinner.
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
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

    @OnClick(R.id.angel2)
    public void onSalesStatistics(View view) {
        Intent intent = new Intent(mContext, SalesStatisticsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.angel3)
    public void onFinancialReconciliation(View view) {
        Intent intent = new Intent(mContext, FinancialReconciliationActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.angel1)
    public void onUserComment(View view) {
        Intent intent = new Intent(mContext, UserCommentActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.angel4)
    public void onSoreIndex(View view) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The URL comes from preferences and is passed on even when none was stored, in which case
        // the extra is null.
        String salesAnalysisurl = sp.getString(Const.SALESANALYSISURL
                , null);
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra(Const.URL_KEY,salesAnalysisurl);
        startActivity(intent);
    }

    @OnClick(R.id.angel5)
    public void onMerchantInfo(View view) {
        Intent intent = new Intent(mContext, MerchantInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        initData();
    }

    /**
     * Shows the spinner, then asks for new data. If a request is already pending, initData does
     * nothing, and the spinner stays until that earlier request finishes.
     */
    public void refresh(){
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });
        onRefresh();
    }
}
