/*
 * Row holder for the empty-list placeholder. Its constructor binds textView to the textView4 view,
 * which the inflated layout must contain.
 */
package com.tornerio.dingdang.merchant.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.R;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.textView4)
    public TextView textView;

    public EmptyViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
