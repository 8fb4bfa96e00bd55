/*
 * Lists the store's new orders through the paged loading of OrderListFragment, aimed at
 * Const.GETBUSINESSORDER_URL, and lets the merchant take or cancel each one. The adapter reports
 * button taps through OnOrderStatusListener, and both actions run changeStatus. It sends a GET
 * with the saved token and the order id, then drops the order from the list on success, goes to
 * sign-in on code 40008, or shows the server's message. One status request runs at a time, tracked
 * apart from the list request.
 */
package com.tornerio.dingdang.merchant.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.tornerio.dingdang.merchant.adapter.NewOrderAdapter;
import com.tornerio.dingdang.merchant.bean.NewOrder;
import com.tornerio.dingdang.merchant.inter.OnOrderStatusListener;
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
 * 新订单: the orders waiting for the merchant, who takes (接单) or cancels each one.
 */
public class NewOrderFragment extends OrderListFragment implements OnOrderStatusListener {

    /**
     * Kept with its own type because setLoading needs setLoading/setLoaded, which the base class's
     * RecyclerView.Adapter reference lacks.
     */
    private NewOrderAdapter mNewOrderAdapter;
    /**
     * Non-null while a receive or cancel request is in flight.
     */
    private Call mStatusCall;

    /**
     * Reloads the first page with the spinner shown.
     */
    public void refreshOrder() {
        // The spinner is set by hand because a direct onRefresh() call does not show it. If a list
        // request is already in flight, initData does nothing, and that request's reply turns the
        // spinner off.
        mSwipeRefreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    protected String listUrl() {
        return Const.GETBUSINESSORDER_URL;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Runs once, from the base class's setAdapter after the first reply, so mNewOrderAdapter
        // is null until then.
        mNewOrderAdapter = new NewOrderAdapter(mContext, mData, mRecyclerView);
        mNewOrderAdapter.setOnOrderStatusListener(this);
        mNewOrderAdapter.setOnLoadMoreListener(mOnLoadMoreListener);
        return mNewOrderAdapter;
    }

    @Override
    protected void setLoading(boolean loading) {
        // Only reached with the adapter in place: the base class calls setAdapter before
        // setLoading(false), and setLoading(true) follows a load-more that the adapter itself
        // started.
        if (loading) {
            mNewOrderAdapter.setLoading();
        } else {
            mNewOrderAdapter.setLoaded();
        }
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
        // Only 确定 sends the request; 放弃, with a null listener, just closes the dialog.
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
     * Sends the order to statusUrl (receive or cancel); on 200 the order leaves the list, and a list
     * with pages still to load is loaded again from page 1.
     */
    private void changeStatus(String statusUrl, final NewOrder newOrder, final String doneText) {
        // A tap while mStatusCall is set is dropped without a message.
        if (mStatusCall == null) {
            final ProgressDialog loaddingPro = new ProgressDialog(getActivity());
            loaddingPro.setMessage("正在提交...");
            loaddingPro.show();
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The token and order id travel as query parameters of a GET; with no saved token,
            // null is passed for it.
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
                        // Parsed on the callback thread; an error reading or parsing the body
                        // falls to the catch below, which only dismisses the dialog.
                        final JsonNode jsonNode = JsonUtils.getInstance().readTree(htmlStr);
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                loaddingPro.dismiss();
                                switch (jsonNode.get("code").asInt()) {
                                    case 200:
                                        // Without an equals of its own, NewOrder is removed only
                                        // if this very object is still in mData; after a reload
                                        // has replaced the list, nothing is removed and the list
                                        // just redraws.
                                        mData.remove(newOrder);
                                        mNewOrderAdapter.notifyDataSetChanged();
                                        Util.showToast(getActivity(), doneText);
                                        // Later pages have moved up on the server: start over
                                        if (!isLoadFinish) {
                                            refreshOrder();
                                        }
                                        break;
                                    // The same code handled by the list load: the login flag is
                                    // cleared and the login screen opens.
                                    case 40008:
                                        toLogin();
                                        break;
                                    default:
                                        // Any other code shows the server's msg; the list stays as
                                        // it is.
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
