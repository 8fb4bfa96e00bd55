/*
 * Row holder that declares no view fields; the constructor passes the row view to the base class
 * and to ButterKnife.bind.
 */
package com.tornerio.dingdang.merchant.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class PendingRefundViewHolder extends RecyclerView.ViewHolder {


    public PendingRefundViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
