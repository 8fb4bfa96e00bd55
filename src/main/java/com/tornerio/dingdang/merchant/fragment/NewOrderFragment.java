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

import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.LoginActivity;
import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.adapter.NewOrderAdapter;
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
 * 新订单: the orders waiting for the merchant, who takes (接单) or cancels each one. Paged and
 * pulled like OrderQueryFragment.
 */
public class NewOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnOrderStatusListener {

    private Object requestTag = "requestNewOrderFragment";

    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Set once a page returns fewer than pageSize orders; a pull-to-refresh clears it.
     */
    private boolean isLoadFinish = false;

    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    private Context mContext;
    private Handler handler;
    private List<NewOrder> mData;
    private NewOrderAdapter mNewOrderAdapter;

    /**
     * Non-null while a list request is in flight, so requests never overlap.
     */
    private Call mCall;
    /**
     * Non-null while a receive or cancel request is in flight.
     */
    private Call mStatusCall;

    /**
     * Reloads the first page with the spinner shown.
     */
    public void refreshOrder() {
        mSwipeRefreshLayout.setRefreshing(true);
        isLoadFinish = false;
        initData(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.order_list, container, false);
        mSwipeRefreshLayout = ButterKnife.findById(rootView, R.id.swiperefreshlayout);
        mRecyclerView = ButterKnife.findById(rootView, R.id.recyclerview);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        handler = new Handler();

        //首次加载时显示刷新动画
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        mData = new ArrayList<>();

        initData(false);
    }

    /**
     * isMore false loads page 1 and replaces the list; true appends the page held in pageNo.
     */
    private void initData(final boolean isMore) {
        if (mCall == null) {
            if (!isMore) {
                pageNo = 1;
            }
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            HttpUrl url = HttpUrl.parse(Const.GETBUSINESSORDER_URL).newBuilder()
                    .addQueryParameter("token", sp.getString(Const.LOGIN_TOKEN_KEY, null))
                    .addQueryParameter("pageSize", "" + pageSize)
                    .addQueryParameter("pageNum", "" + pageNo)
                    .addQueryParameter("storeId", Util.getStoreId(sp))
                    .build();
            Request request = new Request.Builder().tag(requestTag).url(url).get().build();
            mCall = OkHttpUtil.getInstance().newCall(request);
            mCall.enqueue(new Callback() {

                @Override
                public void onFailure(Request request, final IOException e) {
                    mCall = null;
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            showFailure(e);
                            mSwipeRefreshLayout.setRefreshing(false);
                            setAdapter();
                            mNewOrderAdapter.setLoaded();
                            // 只移除加载更多时添加的占位项
                            if (isMore && mData.size() > 0) {
                                mData.remove(mData.size() - 1);
                                mNewOrderAdapter.notifyItemRemoved(mData.size());
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Response response) {
                    mCall = null;
                    try {
                        final String htmlStr = response.body().string();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isMore) {
                                    // The last item is the null placeholder of load-more.
                                    mNewOrderAdapter.setLoaded();
                                    mData.remove(mData.size() - 1);
                                    mNewOrderAdapter.notifyItemRemoved(mData.size());
                                }
                                try {
                                    JsonNode jn = JsonUtils.getInstance().readTree(htmlStr);
                                    switch (jn.get("code").asInt()) {
                                        case 200:
                                            List<NewOrder> newOrderList = JsonUtils.decode(jn.get("result").traverse(), new TypeReference<List<NewOrder>>() {
                                            });
                                            if (newOrderList.size() < pageSize) {
                                                isLoadFinish = true;
                                            }
                                            if (!isMore) {
                                                mData.clear();
                                            }
                                            mData.addAll(newOrderList);
                                            break;
                                        case 40008:
                                            toLogin();
                                            break;
                                        default:
                                            Util.showToast(getActivity(), jn.get("msg").asText());
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                setAdapter();
                                if (!isMore) {
                                    mRecyclerView.scrollToPosition(0);
                                }
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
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

    private void showFailure(IOException e) {
        if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
            Util.showToast(getActivity(), "您的网络好像有问题，请稍后重试！！！");
        } else {
            Util.showToast(getActivity(), "操作失败，请稍后重试！！！");
        }
    }

    /**
     * Code 40008: the login flag is cleared and the login screen opened.
     */
    private void toLogin() {
        Util.showToast(getActivity(), "未登录");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sp.edit().putBoolean(Const.LOGIN_STATUS_KEY, false).commit();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    private void setAdapter() {
        if (mNewOrderAdapter == null) {
            mNewOrderAdapter = new NewOrderAdapter(mContext, mData, mRecyclerView);
            mRecyclerView.setAdapter(mNewOrderAdapter);
            mNewOrderAdapter.setOnOrderStatusListener(this);
            mNewOrderAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (!isLoadFinish && mCall == null) {
                        // A null entry is the loading-row placeholder.
                        mData.add(null);
                        mNewOrderAdapter.notifyItemInserted(mData.size() - 1);
                        pageNo += 1;
                        initData(true);
                        mNewOrderAdapter.setLoading();
                    }
                }
            });
        } else {
            mNewOrderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        isLoadFinish = false;
        initData(false);
    }

    /**
     * New orders are not sent from this screen.
     */
    @Override
    public void onSendOrder(NewOrder newOrder) {

    }

    @Override
    public void onReceiveOrder(NewOrder newOrder) {
        changeStatus(Const.RECEIVEORDER_URL, newOrder, "接单成功");
    }

    /**
     * Asks for confirmation before the cancel request is sent.
     */
    @Override
    public void onCancelOrder(final NewOrder newOrder) {
        new AlertDialog.Builder(mContext)
                .setMessage("确定要取消订单吗?")
                .setTitle("取消")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changeStatus(Const.CANCELORDER_URL, newOrder, "取消订单成功");
                    }
                })
                .setNegativeButton("放弃", null)
                .create()
                .show();
    }

    /**
     * Sends the order to url (receive or cancel); on 200 the order leaves the list.
     */
    private void changeStatus(String statusUrl, final NewOrder newOrder, final String doneText) {
        if (mStatusCall == null) {
            final ProgressDialog loaddingPro = new ProgressDialog(getActivity());
            loaddingPro.setMessage("正在提交...");
            loaddingPro.show();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            HttpUrl url = HttpUrl.parse(statusUrl).newBuilder()
                    .addQueryParameter("token", sp.getString(Const.LOGIN_TOKEN_KEY, null))
                    .addQueryParameter("orderId", newOrder.getOrderId())
                    .build();
            Request request = new Request.Builder().tag(requestTag).url(url).get().build();
            mStatusCall = OkHttpUtil.getInstance().newCall(request);
            mStatusCall.enqueue(new Callback() {

                @Override
                public void onFailure(Request request, final IOException e) {
                    mStatusCall = null;
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            loaddingPro.dismiss();
                            showFailure(e);
                        }
                    });
                }

                @Override
                public void onResponse(Response response) {
                    mStatusCall = null;
                    try {
                        String htmlStr = response.body().string();
                        final JsonNode jsonNode = JsonUtils.getInstance().readTree(htmlStr);
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                loaddingPro.dismiss();
                                switch (jsonNode.get("code").asInt()) {
                                    case 200:
                                        mData.remove(newOrder);
                                        mNewOrderAdapter.notifyDataSetChanged();
                                        Util.showToast(getActivity(), doneText);
                                        break;
                                    case 40008:
                                        toLogin();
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
