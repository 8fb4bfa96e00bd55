/*
 * Header row holder that only passes its view to RecyclerView.ViewHolder and keeps no view
 * references.
 */
package com.tornerio.dingdang.merchant.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NewOrderHeadViewHolder extends RecyclerView.ViewHolder {


    public NewOrderHeadViewHolder(View itemView) {
        super(itemView);
    }
}
