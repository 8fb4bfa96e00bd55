/*
 * A RecyclerView holder for one order row, exposing its text fields, its goods container and its
 * action views as public fields that an adapter fills in directly.
 */
package com.tornerio.dingdang.merchant.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.R;

public class ToDayViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.textView)
    public TextView num;
    @Bind(R.id.textView6)
    public TextView time;
    @Bind(R.id.textView18)
    public TextView payWay;
    @Bind(R.id.textView8)
    public TextView name;
    @Bind(R.id.textView9)
    public TextView phone;
    @Bind(R.id.textView11)
    public TextView address;
    @Bind(R.id.textView16)
    public TextView total;
    @Bind(R.id.textView17)
    public TextView count;
    @Bind(R.id.textView31)
    public TextView count1;
    @Bind(R.id.textView32)
    public TextView payTotal;
    @Bind(R.id.textView20)
    public TextView couponTotal;
    @Bind(R.id.textView22)
    public TextView orderNo;
    @Bind(R.id.container)
    public LinearLayout goods;
    @Bind(R.id.linearLayout)
    public LinearLayout closeOrOpen;
    @Bind(R.id.textView34)
    public TextView close;
    @Bind(R.id.remarkText)
    public TextView remark;
    @Bind(R.id.button)
    public TextView cancelOrder;
    @Bind(R.id.button2)
    public TextView sendOrder;

    /**
     * ButterKnife.bind runs the generated ToDayViewHolder$$ViewBinder against v, so every
     * annotated field is set before the constructor returns. It throws if v lacks any of the IDs.
     */
    public ToDayViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }
}
