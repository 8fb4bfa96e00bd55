/*
 * RecyclerView adapter for incoming orders. It shows one card per order, one placeholder row when
 * the list is empty, and a spinner row for each null entry. It shares the caller's list, so the
 * caller changes that list, including adding a null for a loading row, and then notifies the
 * adapter. A scroll listener asks OnLoadMoreListener for more data near the end of the list, and
 * the loading flag, set by setLoading and cleared by setLoaded, keeps it from asking again
 * meanwhile. Each card's cancel and receive buttons pass the bound order to OnOrderStatusListener.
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
import com.tornerio.dingdang.merchant.adapter.viewholder.NewOrderHeadViewHolder;
import com.tornerio.dingdang.merchant.adapter.viewholder.NewOrderViewHolder;
import com.tornerio.dingdang.merchant.adapter.viewholder.ProgressViewHolder;
import com.tornerio.dingdang.merchant.bean.NewOrder;
import com.tornerio.dingdang.merchant.bean.NewOrderGoods;
import com.tornerio.dingdang.merchant.inter.OnLoadMoreListener;
import com.tornerio.dingdang.merchant.inter.OnOrderStatusListener;

import java.util.List;

public class NewOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both type ids must differ from 0, the value super.getItemViewType returns for order cards.
     */
    private final static int EMPTY_VIEW = 1;
    private final static int VIEW_PROG = 2;
    private final LayoutInflater mLayoutInflater;
    private List<NewOrder> mData;
    private Context mContext;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * With 1, loading starts once the last item is visible. For example, with 10 rows and last
     * visible index 9, 10 <= 9 + 1 holds.
     */
    private int visibleThreshold = 1;
    private OnOrderStatusListener onOrderStatusListener;

    public NewOrderAdapter(final Context context, List<NewOrder> data, RecyclerView recyclerView) {
        mContext = context;
        mData = data;
        mLayoutInflater = LayoutInflater.from(mContext);
        // Load-more detection needs a LinearLayoutManager to be set before the adapter is
        // constructed. With any other manager, or none, no scroll listener is added.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // The layout's item count includes any spinner or placeholder row. While
                    // loading is true, further scrolling triggers nothing.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }

                    }
                }
            });

        }
    }

    public void setOnOrderStatusListener(OnOrderStatusListener onOrderStatusListener) {
        this.onOrderStatusListener = onOrderStatusListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the two special ids gets the order card layout.
        return  viewType == EMPTY_VIEW ? new EmptyViewHolder(mLayoutInflater.inflate(R.layout.empty_view, parent, false)) :
                viewType == VIEW_PROG ? new ProgressViewHolder(mLayoutInflater.inflate(R.layout.progressbar_item, parent, false)) :
                        new NewOrderViewHolder(mLayoutInflater.inflate(R.layout.item_new_order_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder class, which onCreateViewHolder chose from getItemViewType.
        if (holder instanceof NewOrderViewHolder) {
            final NewOrder newOrder = mData.get(position);
            NewOrderViewHolder newOrderViewHolder = (NewOrderViewHolder) holder;
            newOrderViewHolder.count.setText("x" + newOrder.getTotalNums());
            newOrderViewHolder.count1.setText("x" + newOrder.getTotalNums());
            newOrderViewHolder.num.setText("订单");
            newOrderViewHolder.time.setText(newOrder.getCreateTime());
            // Codes "0" and "1" each map to their own payment label. Every other value shows the
            // cash-on-delivery label.
            if (newOrder.getPayWay().equals("0")) {
                newOrderViewHolder.payWay.setText("支付宝支付");
            } else if (newOrder.getPayWay().equals("1")) {
                newOrderViewHolder.payWay.setText("微信支付");
            } else {
                newOrderViewHolder.payWay.setText("货到付款");
            }
            newOrderViewHolder.name.setText(newOrder.getReceiver());
            newOrderViewHolder.phone.setText(newOrder.getReceivePhone());
            newOrderViewHolder.address.setText(newOrder.getAddress());
            newOrderViewHolder.total.setText(newOrder.getActualAmount() + "元");
            newOrderViewHolder.payTotal.setText(newOrder.getTotalAmount() + "元");
            newOrderViewHolder.couponTotal.setText(newOrder.getCouponAmount() + "元");
            newOrderViewHolder.orderNo.setText(newOrder.getOrderNo());
            newOrderViewHolder.remark.setText(newOrder.getRemarks());

            List<NewOrderGoods> goodsList = newOrder.getDetail();
            // Holders are recycled, so goods rows added by an earlier bind are removed first.
            // Otherwise the list would grow on every rebind.
            newOrderViewHolder.goods.removeAllViews();

            // The expanded flag is stored on the NewOrder, not on the holder, so it survives
            // recycling.
            if (newOrder.getOpen()) {
                newOrderViewHolder.goods.setVisibility(View.VISIBLE);
                newOrderViewHolder.close.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.arrow_up), null);
            } else {
                newOrderViewHolder.goods.setVisibility(View.GONE);
                newOrderViewHolder.close.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.arrow_down), null);
            }
            newOrderViewHolder.closeOrOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newOrder.setOpen(!newOrder.getOpen());
                    // Rebinding the whole list redraws this card with the flipped state. The
                    // listener is set again on every bind, so it always refers to the order now
                    // shown.
                    notifyDataSetChanged();
                }
            });

            // One goods row is inflated per item. Its parent is null, so its layout params are
            // supplied in addView.
            for (int i = 0; i < goodsList.size(); i++) {
                NewOrderGoods goods = goodsList.get(i);
                View view = mLayoutInflater.inflate(R.layout.new_order_goods_item, null, false);
                TextView name = ButterKnife.findById(view, R.id.textView12);
                TextView num = ButterKnife.findById(view, R.id.textView13);
                TextView price = ButterKnife.findById(view, R.id.textView14);
                name.setText(goods.getItemName());
                num.setText("x" + goods.getNums());
                price.setText(goods.getSalePrice() + "元");
                newOrderViewHolder.goods.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            // Clicks only reach a listener if setOnOrderStatusListener was called; without one
            // they do nothing.
            newOrderViewHolder.cancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOrderStatusListener != null) onOrderStatusListener.onCancelOrder(newOrder);
                }
            });
            newOrderViewHolder.receiveOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOrderStatusListener != null) onOrderStatusListener.onReceiveOrder(newOrder);
                }
            });
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else if (holder instanceof NewOrderHeadViewHolder) {
        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).textView.setText("暂无新订单");
        }

    }

    @Override
    public int getItemCount() {
        // Returns 1 for an empty list so a single placeholder row is shown.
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
        // An empty list gives EMPTY_VIEW for the one placeholder position. Otherwise a null
        // element is a spinner row and any other element is a card.
        return mData.size() == 0 ? EMPTY_VIEW : mData.get(position) != null ? super.getItemViewType(position) : VIEW_PROG;
    }
}
