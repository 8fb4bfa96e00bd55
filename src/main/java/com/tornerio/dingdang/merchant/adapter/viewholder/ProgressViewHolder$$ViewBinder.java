/*
 * Binds ProgressViewHolder's progressBar to progressBar1 and textView to textView5 in source,
 * throwing if either view is absent. unbind nulls both fields, so the holder drops the views.
 */
package com.tornerio.dingdang.merchant.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.R;

public class ProgressViewHolder$$ViewBinder<T extends com.tornerio.dingdang.merchant.adapter.viewholder.ProgressViewHolder> implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar1, "field \'progressBar\'");
    // castView turns the found view into a ProgressBar, so progressBar1 must be one.
    target.progressBar = finder.castView(view, R.id.progressBar1, "field \'progressBar\'");
    view = finder.findRequiredView(source, R.id.textView5, "field \'textView\'");
    target.textView = finder.castView(view, R.id.textView5, "field \'textView\'");
  }

  public void unbind(T target) {
    target.progressBar = null;
    target.textView = null;
  }
}
