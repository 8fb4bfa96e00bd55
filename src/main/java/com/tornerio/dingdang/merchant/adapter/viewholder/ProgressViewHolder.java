/*
 * Holds the loading row's spinner and text, bound in the constructor through ButterKnife.
 * ToDayOrderAdapter only sets progressBar to indeterminate and leaves textView as inflated.
 */
package com.tornerio.dingdang.merchant.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.R;

public class ProgressViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.progressBar1)
    public ProgressBar progressBar;
    @Bind(R.id.textView5)
    public TextView textView;

    public ProgressViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
