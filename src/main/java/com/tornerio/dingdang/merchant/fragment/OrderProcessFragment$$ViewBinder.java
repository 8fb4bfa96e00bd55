/*
 * Connects the order screen's tab views to an OrderProcessFragment. bind looks up the radio group
 * and its two buttons in the given root and stores them in the target's fields. unbind clears
 * those fields so the fragment stops holding the views. bind must run before the fragment touches
 * any of the three fields.
 */
package com.tornerio.dingdang.merchant.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.R;

public class OrderProcessFragment$$ViewBinder<T extends com.tornerio.dingdang.merchant.fragment.OrderProcessFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rb_group, "field 'group'");
    target.group = finder.castView(view, R.id.rb_group, "field 'group'");
    view = finder.findRequiredView(source, R.id.rb_left, "field 'leftRb'");
    target.leftRb = finder.castView(view, R.id.rb_left, "field 'leftRb'");
    view = finder.findRequiredView(source, R.id.rb_right, "field 'rightRb'");
    target.rightRb = finder.castView(view, R.id.rb_right, "field 'rightRb'");
  }

  @Override
  public void unbind(T target) {
    target.group = null;
    target.leftRb = null;
    target.rightRb = null;
  }
}
