/*
 * Feeds a RecyclerView with today's orders: one expandable row per NewOrder, a spinning progress
 * row for each null entry, and a single placeholder row while the list is empty. The constructor
 * attaches a scroll listener that calls OnLoadMoreListener.onLoadMore once the last visible row is
 * near the end, unless the caller has set the flag with setLoading; setLoaded clears it again.
 * Order rows take their text from the NewOrder and keep the goods list's open or closed state on
 * the NewOrder itself. Cancel and send taps go to the OnOrderStatusListener. The list is stored as
 * given, so the caller changes it and then notifies the adapter.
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
import com.tornerio.dingdang.merchant.adapter.viewholder.ToDayViewHolder;
import com.tornerio.dingdang.merchant.bean.NewOrder;
import com.tornerio.dingdang.merchant.bean.NewOrderGoods;
import com.tornerio.dingdang.merchant.inter.OnLoadMoreListener;
import com.tornerio.dingdang.merchant.inter.OnOrderStatusListener;

import java.util.List;

/**
 * 今日订单
 */

public class ToDayOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private OnOrderStatusListener onOrderStatusListener;
    /**
     * View type for a null entry in mData. It differs from EMPTY_VIEW and from the 0 that the base
     * getItemViewType returns for order rows.
     */
    private static final int VIEW_PROG = 2;
    private OnLoadMoreListener onLoadMoreListener;

    private static final int EMPTY_VIEW = 1;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * How many rows from the end loading starts. With 10 items and last visible index 9, the check
     * is 10 <= 9 + 1, which fires; at index 8 it is 10 <= 8 + 1, which does not.
     */
    private int visibleThreshold = 1;
    /**
     * True between setLoading and setLoaded; while it is set, scrolling never calls onLoadMore.
     */
    private boolean loading;

    public void setOnOrderStatusListener(OnOrderStatusListener onOrderStatusListener) {
        this.onOrderStatusListener = onOrderStatusListener;
    }

    private List<NewOrder> mData;
    private final LayoutInflater mLayoutInflater;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The layout manager must already be set on recyclerView. If it is missing or not a
     * LinearLayoutManager, no scroll listener is added and load-more never fires.
     */
    public ToDayOrderAdapter(Context context, List<NewOrder> mData, RecyclerView recyclerView) {
        this.mContext = context;
        this.mData = mData;
        mLayoutInflater = LayoutInflater.from(mContext);
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager =
                    (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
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
        // Any view type other than EMPTY_VIEW and VIEW_PROG gets the order row layout.
        if (viewType == EMPTY_VIEW) {
            return new EmptyViewHolder(mLayoutInflater.inflate(R.layout.empty_view, parent, false));
        } else if (viewType == VIEW_PROG) {
            return new ProgressViewHolder(mLayoutInflater.inflate(R.layout.progressbar_item, parent, false));
        } else {
            return new ToDayViewHolder(mLayoutInflater.inflate(R.layout.item_to_day_list, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ToDayViewHolder) {
            final NewOrder newOrder = mData.get(position);
            ToDayViewHolder toDayViewHolder = (ToDayViewHolder) holder;
            // count and count1 both show the order's total item count prefixed with x.
            toDayViewHolder.count.setText("x" + newOrder.getTotalNums());
            toDayViewHolder.count1.setText("x" + newOrder.getTotalNums());
            toDayViewHolder.num.setText("订单");
            toDayViewHolder.time.setText(newOrder.getCreateTime());
            // Maps the payWay code: "0" shows Alipay, "1" WeChat Pay, and anything else cash on
            // delivery. The value must not be null, since equals is called on it.
            if (newOrder.getPayWay().equals("0")) {
                toDayViewHolder.payWay.setText("支付宝支付");
            } else if (newOrder.getPayWay().equals("1")) {
                toDayViewHolder.payWay.setText("微信支付");
            } else {
                toDayViewHolder.payWay.setText("货到付款");
            }
            toDayViewHolder.name.setText(newOrder.getReceiver());
            toDayViewHolder.phone.setText(newOrder.getReceivePhone());
            toDayViewHolder.address.setText(newOrder.getAddress());
            // total shows the actual amount, payTotal the total amount and couponTotal the coupon
            // amount, each followed by 元.
            toDayViewHolder.total.setText(newOrder.getActualAmount() + "元");
            toDayViewHolder.payTotal.setText(newOrder.getTotalAmount() + "元");
            toDayViewHolder.couponTotal.setText(newOrder.getCouponAmount() + "元");
            toDayViewHolder.orderNo.setText(newOrder.getOrderNo());
            toDayViewHolder.remark.setText(newOrder.getRemarks());
            List<NewOrderGoods> goodsList = newOrder.getDetail();
            // A recycled holder still carries the previous order's goods rows, so they are removed
            // before the loop below adds this order's rows.
            toDayViewHolder.goods.removeAllViews();
            // The open flag lives on the NewOrder, so the expanded state survives recycling and is
            // reapplied on every bind.
            if (newOrder.getOpen()) {
                toDayViewHolder.goods.setVisibility(View.VISIBLE);
                toDayViewHolder.close.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.arrow_up), null);
            } else {
                toDayViewHolder.goods.setVisibility(View.GONE);
                toDayViewHolder.close.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.arrow_down), null);
            }
            toDayViewHolder.closeOrOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the flag and rebinds every row. The new visibility and arrow are
                    // applied by the next onBindViewHolder, not here.
                    newOrder.setOpen(!newOrder.getOpen());
                    notifyDataSetChanged();
                }
            });
            // One row per NewOrderGoods, so getDetail must return a non-null list. Rows are
            // inflated with no parent, so their layout params come from addView: full width, with
            // height wrapping the content.
            for (int i = 0; i < goodsList.size(); i++) {
                NewOrderGoods goods = goodsList.get(i);
                View view = mLayoutInflater.inflate(R.layout.new_order_goods_item, null, false);
                TextView name = ButterKnife.findById(view, R.id.textView12);
                TextView num = ButterKnife.findById(view, R.id.textView13);
                TextView price = ButterKnife.findById(view, R.id.textView14);
                name.setText(goods.getItemName());
                num.setText("x" + goods.getNums());
                price.setText(goods.getSalePrice() + "元");
                toDayViewHolder.goods.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A fresh listener is set on each bind and replaces the one from the order this holder
            // showed before, so taps act on the current newOrder.
            toDayViewHolder.cancelOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOrderStatusListener != null) {
                        onOrderStatusListener.onCancelOrder(newOrder);
                    }
                }
            });
            toDayViewHolder.sendOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOrderStatusListener != null) {
                        onOrderStatusListener.onSendOrder(newOrder);
                    }
                }
            });
        } else if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder vh = (ProgressViewHolder) holder;
            vh.progressBar.setIndeterminate(true);
        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder vh = (EmptyViewHolder) holder;
            vh.textView.setText("暂无今日订单");
        }
    }

    @Override
    public int getItemCount() {
        // Never below 1, so the placeholder row can show: 0 orders give 1 row, 3 orders give 3.
        return mData.size() > 0 ? mData.size() : 1;
    }

    /**
     * Callers set loading before requesting more orders and call setLoaded once the list is
     * updated, which lets onLoadMore fire again.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setLoading() {
        loading = true;
    }


    @Override
    public int getItemViewType(int position) {
        // An empty list means the single placeholder. Otherwise a null entry becomes the progress
        // row, and any other entry uses base type 0, which onCreateViewHolder turns into an order
        // row.
        if (mData.size() == 0) {
            return EMPTY_VIEW;
        } else {
            return mData.get(position) != null ? super.getItemViewType(position) : VIEW_PROG;
        }

    }


}
