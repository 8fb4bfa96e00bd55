/*
 * RecyclerView adapter for refund records. It shows order cards with the refund reason and time,
 * one placeholder row when the shared list is empty, and a spinner row for each null entry. A
 * scroll listener asks OnLoadMoreListener for more data near the end of the list while the loading
 * flag is false. The caller sets that flag with setLoading and clears it with setLoaded around
 * each load.
 */
package com.tornerio.dingdang.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.adapter.viewholder.EmptyViewHolder;
import com.tornerio.dingdang.merchant.adapter.viewholder.ProgressViewHolder;
import com.tornerio.dingdang.merchant.adapter.viewholder.RefundRecordViewHolder;
import com.tornerio.dingdang.merchant.bean.NewOrder;
import com.tornerio.dingdang.merchant.bean.NewOrderGoods;
import com.tornerio.dingdang.merchant.inter.OnLoadMoreListener;

import java.util.List;

public class RefundRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int EMPTY_VIEW = 1;
    /**
     * Both type ids must differ from 0, the value super.getItemViewType returns for record cards.
     */
    private final static int VIEW_PROG = 2;
    private final LayoutInflater mLayoutInflater;
    private List<NewOrder> mData;
    private Context mContext;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * With 1, a load is requested once the last row is visible. For example, with 5 rows and last
     * visible index 4, 5 <= 4 + 1 holds.
     */
    private int visibleThreshold = 1;

    public RefundRecordAdapter(final Context context, List<NewOrder> data, RecyclerView recyclerView) {
        mContext = context;
        mData = data;
        mLayoutInflater = LayoutInflater.from(mContext);
        // No scroll listener is added unless a LinearLayoutManager is set before construction.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // The layout's count includes any spinner or placeholder row. While loading is
                    // true, further scrolls do not call onLoadMore.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }

                    }
                }
            });

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  viewType == EMPTY_VIEW ? new EmptyViewHolder(mLayoutInflater.inflate(R.layout.empty_view, parent, false)) :
                viewType == VIEW_PROG ? new ProgressViewHolder(mLayoutInflater.inflate(R.layout.progressbar_item, parent, false)) :
                        new RefundRecordViewHolder(mLayoutInflater.inflate(R.layout.item_refund_record_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder class, which onCreateViewHolder chose from getItemViewType.
        if (holder instanceof RefundRecordViewHolder) {
            final NewOrder newOrder = mData.get(position);
            RefundRecordViewHolder refundRecordViewHolder = (RefundRecordViewHolder) holder;
            refundRecordViewHolder.count.setText("x" + newOrder.getTotalNums());
            refundRecordViewHolder.count1.setText("x" + newOrder.getTotalNums());
            refundRecordViewHolder.time.setText(newOrder.getCreateTime());
            refundRecordViewHolder.name.setText(newOrder.getReceiver());
            refundRecordViewHolder.phone.setText(newOrder.getReceivePhone());
            refundRecordViewHolder.address.setText(newOrder.getAddress());
            refundRecordViewHolder.total.setText(newOrder.getActualAmount() + "元");
            refundRecordViewHolder.payTotal.setText(newOrder.getTotalAmount() + "元");
            refundRecordViewHolder.orderNo.setText(newOrder.getOrderNo());
            refundRecordViewHolder.reason.setText(newOrder.getRefundReason());
            // The order's modify time is shown as the refund time.
            refundRecordViewHolder.refundTime.setText(newOrder.getModifyTime());

            List<NewOrderGoods> goodsList = newOrder.getDetail();
            // Holders are recycled, so goods rows from an earlier bind are removed before new ones
            // are added.
            refundRecordViewHolder.goods.removeAllViews();

            // The expanded flag on the order picks the arrow and whether closeOrOpen is shown. The
            // goods rows are rebuilt either way.
            if (newOrder.getOpen()) {
                refundRecordViewHolder.closeOrOpen.setVisibility(View.VISIBLE);
                refundRecordViewHolder.close.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.arrow_up), null);
            } else {
                refundRecordViewHolder.closeOrOpen.setVisibility(View.GONE);
                refundRecordViewHolder.close.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.arrow_down), null);
            }
            // Flipping the flag and notifying the whole list rebinds this card in its new state.
            // The listener is set again on every bind, so it refers to the order now shown.
            refundRecordViewHolder.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newOrder.setOpen(!newOrder.getOpen());
                    notifyDataSetChanged();
                }
            });

            // Each goods row is inflated with a null parent, so its layout params are supplied in
            // addView.
            for (int i = 0; i < goodsList.size(); i++) {
                NewOrderGoods goods = goodsList.get(i);
                View view = mLayoutInflater.inflate(R.layout.new_order_goods_item, null, false);
                TextView name = ButterKnife.findById(view, R.id.textView12);
                TextView num = ButterKnife.findById(view, R.id.textView13);
                TextView price = ButterKnife.findById(view, R.id.textView14);
                name.setText(goods.getItemName());
                num.setText("x" + goods.getNums());
                price.setText(goods.getSalePrice() + "元");
                refundRecordViewHolder.goods.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).textView.setText("暂无退款记录");
        }

    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so the placeholder row is shown.
        return mData.size() > 0 ? mData.size() : 1;
    }

    public void setLoaded() {
        loading = false;
    }

    public void setLoading() {
        loading = true;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Empty list gives EMPTY_VIEW; otherwise a null element is a spinner row and any other
        // element is a card.
        return mData.size() == 0 ? EMPTY_VIEW : mData.get(position) != null ? super.getItemViewType(position) : VIEW_PROG;
    }
}
