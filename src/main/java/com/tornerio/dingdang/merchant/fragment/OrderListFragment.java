/*
 * Loads a store's orders page by page into mData and keeps a RecyclerView, a pull-to-refresh
 * spinner and the subclass's adapter in step with it. Subclasses give the list address, build the
 * adapter and hand it the load-more listener. This class owns the paging state, the single
 * in-flight request and the placeholder row. initData is the one path to the server:
 * onActivityCreated and onRefresh start from page 1, and the load-more listener asks for the next
 * page. Each reply is handled on the main thread through handler; the first reply creates the
 * adapter, and later ones only notify it.
 */
package com.tornerio.dingdang.merchant.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.LoginActivity;
import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.base.BaseFragment;
import com.tornerio.dingdang.merchant.bean.NewOrder;
import com.tornerio.dingdang.merchant.inter.OnLoadMoreListener;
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
 * A pulled, paged list of the store's orders from listUrl(), loaded the way OrderQueryFragment
 * loads today's orders: page 1 with token, storeId, pageNum and pageSize, then one more page each
 * time the adapter asks, until a page comes back short.
 */
public abstract class OrderListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * getClass() is the subclass, so each list tags its requests with its own class name, such as
     * "NewOrderFragment".
     */
    protected Object requestTag = getClass().getSimpleName();

    /**
     * 1-based and sent as pageNum; it is raised before each load-more and reset to 1 for each full
     * reload. Example: with pageSize 10, a list of 23 orders loads pages 1, 2 and 3; page 3 brings
     * 3, fewer than 10, so loading stops. A list of exactly 20 needs an empty page 3 before it
     * stops.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Set once a page returns fewer than pageSize orders; a pull-to-refresh clears it.
     */
    protected boolean isLoadFinish = false;

    /**
     * Both views are found in onCreateView and are null before it runs.
     */
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    protected Context mContext;
    protected Handler handler;
    /**
     * Created in onActivityCreated. During a load-more its last entry is a null placeholder, so
     * readers of the list must allow a null.
     */
    protected List<NewOrder> mData;
    /**
     * Stays null until the first reply, success or failure, reaches setAdapter.
     */
    private RecyclerView.Adapter mAdapter;

    /**
     * Non-null while a list request is in flight, so requests never overlap.
     */
    private Call mCall;

    /**
     * Given to the adapter: a null entry is the loading-row placeholder until the page arrives.
     */
    protected OnLoadMoreListener mOnLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Ignored once the last page has come, or while any request, the first page included,
            // is in flight.
            if (!isLoadFinish && mCall == null) {
                // The placeholder goes in before the request, so it is the last entry when the
                // reply arrives and removes it.
                mData.add(null);
                mAdapter.notifyItemInserted(mData.size() - 1);
                // Raised before initData(true), which sends pageNo as it stands.
                pageNo += 1;
                initData(true);
                setLoading(true);
            }
        }
    };

    /**
     * Base address of the list; token, paging and storeId are added to it as query parameters.
     */
    protected abstract String listUrl();

    /**
     * The list's adapter over mData, with mOnLoadMoreListener set.
     */
    protected abstract RecyclerView.Adapter createAdapter();

    /**
     * Tells the adapter that a page is loading (true) or has come (false).
     */
    protected abstract void setLoading(boolean loading);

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

        // Made on the main thread before the first request; every callback below posts through it.
        handler = new Handler();

        //首次加载时显示刷新动画: only while the first page is still on its way, since this post
        // waits for the first frame and the page may have come before it
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (mCall != null) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            }
        });

        // Must exist before initData, whose reply adds to it.
        mData = new ArrayList<>();

        initData(false);
    }

    /**
     * isMore false loads page 1 and replaces the list; true appends the page held in pageNo.
     */
    private void initData(final boolean isMore) {
        // A call in flight makes this a no-op, even for a reload from a pull; the earlier reply
        // then ends the spinner.
        if (mCall == null) {
            if (!isMore) {
                // Only a full reload resets the page; load-more uses the pageNo the listener has
                // already raised.
                pageNo = 1;
            }
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            HttpUrl url = HttpUrl.parse(listUrl()).newBuilder()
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
                            // A first load that fails still gets its adapter here, and
                            // setLoading(false) comes after it so the adapter exists.
                            setAdapter();
                            setLoading(false);
                            // 只移除加载更多时添加的占位项
                            if (isMore && mData.size() > 0) {
                                mData.remove(mData.size() - 1);
                                mAdapter.notifyItemRemoved(mData.size());
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Response response) {
                    // Cleared on every outcome, the failure above and the reply here, so the next
                    // request can start.
                    mCall = null;
                    try {
                        final String htmlStr = response.body().string();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isMore) {
                                    // The last item is the null placeholder of load-more.
                                    setLoading(false);
                                    // Removed before parsing, so the placeholder goes even when
                                    // the reply has an error code or cannot be parsed.
                                    mData.remove(mData.size() - 1);
                                    mAdapter.notifyItemRemoved(mData.size());
                                }
                                try {
                                    JsonNode jn = JsonUtils.getInstance().readTree(htmlStr);
                                    switch (jn.get("code").asInt()) {
                                        case 200:
                                            // The result array becomes NewOrder objects through
                                            // Jackson; a missing result throws, is caught below,
                                            // and leaves the list as it was.
                                            List<NewOrder> orderList = JsonUtils.decode(jn.get("result").traverse(), new TypeReference<List<NewOrder>>() {
                                            });
                                            // A short page, even an empty one, ends paging.
                                            // Example: pageSize 10 with 7 orders back sets
                                            // isLoadFinish, and load-more stops asking.
                                            if (orderList.size() < pageSize) {
                                                isLoadFinish = true;
                                            }
                                            // A reload clears the list only on success, so a
                                            // reload that fails keeps the orders already shown.
                                            if (!isMore) {
                                                mData.clear();
                                            }
                                            mData.addAll(orderList);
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
                                // Runs after every reply: the first creates the adapter, and later
                                // ones redraw the whole list. The jump to the top follows a reload
                                // only.
                                setAdapter();
                                if (!isMore) {
                                    mRecyclerView.scrollToPosition(0);
                                }
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The body could not be read: the list stays as it was and the spinner
                        // stops.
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

    protected void showFailure(IOException e) {
        // Shared with subclasses for their own requests. Timeouts and refused connections read as
        // a network problem; any other IOException reads as a general failure.
        if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
            Util.showToast(getActivity(), "您的网络好像有问题，请稍后重试！！！");
        } else {
            Util.showToast(getActivity(), "操作失败，请稍后重试！！！");
        }
    }

    /**
     * Code 40008: the login flag is cleared and the login screen opened.
     */
    protected void toLogin() {
        Util.showToast(getActivity(), "未登录");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // commit() stores the false flag before LoginActivity starts, so its onCreate shows the
        // form instead of going back to the main screen.
        sp.edit().putBoolean(Const.LOGIN_STATUS_KEY, false).commit();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    private void setAdapter() {
        if (mAdapter == null) {
            mAdapter = createAdapter();
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Cleared before the request so paging can go on after the reload; when the call comes
        // from a pull, the spinner is already showing.
        isLoadFinish = false;
        initData(false);
    }
}
