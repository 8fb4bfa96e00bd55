/*
 * Fills EmptyViewHolder.textView from the view with id textView4 in source, throwing with a
 * message naming the field if that view is absent. unbind nulls the field again.
 */
package com.tornerio.dingdang.merchant.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.R;

public class EmptyViewHolder$$ViewBinder<T extends com.tornerio.dingdang.merchant.adapter.viewholder.EmptyViewHolder> implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView4, "field \'textView\'");
    target.textView = finder.castView(view, R.id.textView4, "field \'textView\'");
  }

  public void unbind(T target) {
    target.textView = null;
  }
}
