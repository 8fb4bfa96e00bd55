/*
 * Shows the store's refunded orders: OrderListFragment drives the loading, and this subclass
 * supplies the refund-list URL, a RefundRecordAdapter for the rows, and forwards the loading state
 * to that adapter.
 */
package com.tornerio.dingdang.merchant.fragment;

import android.support.v7.widget.RecyclerView;

import com.tornerio.dingdang.merchant.adapter.RefundRecordAdapter;
import com.tornerio.dingdang.merchant.util.Const;

/**
 * 退款记录: the refunded orders of the store.
 */
public class RefundFragment extends OrderListFragment {

    private RefundRecordAdapter mRefundRecordAdapter;

    @Override
    protected String listUrl() {
        return Const.BUSINESSRETURNORDERLIST_URL;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        mRefundRecordAdapter = new RefundRecordAdapter(mContext, mData, mRecyclerView);
        mRefundRecordAdapter.setOnLoadMoreListener(mOnLoadMoreListener);
        return mRefundRecordAdapter;
    }

    /**
     * Needs createAdapter to have run first, as mRefundRecordAdapter is only assigned there.
     */
    @Override
    protected void setLoading(boolean loading) {
        if (loading) {
            mRefundRecordAdapter.setLoading();
        } else {
            mRefundRecordAdapter.setLoaded();
        }
    }
}
