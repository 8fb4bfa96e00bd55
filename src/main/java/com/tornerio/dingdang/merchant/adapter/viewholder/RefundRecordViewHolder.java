/*
 * Holds the fourteen views of a refund record row: order and customer text, totals, fields such as
 * reason and refundTime, a goods container, and a toggle area with its close text. The constructor
 * fills them with ButterKnife.bind, so the row layout must contain all fourteen ids.
 */
package com.tornerio.dingdang.merchant.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.R;

public class RefundRecordViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.textView17)
    public TextView time;
    @Bind(R.id.textView20)
    public TextView orderNo;
    @Bind(R.id.textView8)
    public TextView name;
    @Bind(R.id.textView9)
    public TextView phone;
    @Bind(R.id.textView11)
    public TextView address;
    @Bind(R.id.container)
    public LinearLayout goods;
    @Bind(R.id.textView16)
    public TextView total;
    @Bind(R.id.textView32)
    public TextView payTotal;
    @Bind(R.id.textView27)
    public TextView count;
    @Bind(R.id.textView31)
    public TextView count1;
    @Bind(R.id.textView23)
    public TextView reason;
    @Bind(R.id.textView25)
    public TextView refundTime;
    /**
     * A RelativeLayout, unlike the LinearLayout toggle in NewOrderViewHolder.
     */
    @Bind(R.id.show_or_hidden)
    public RelativeLayout closeOrOpen;
    @Bind(R.id.textView18)
    public TextView close;

    public RefundRecordViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
