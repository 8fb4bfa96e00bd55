/*
 * Binds the eighteen view fields of NewOrderViewHolder to views in source by id, and unbind clears
 * the same eighteen fields. Each lookup uses findRequiredView, so a missing id throws at bind time
 * with a message naming the field. castView then converts the found view to the field's declared
 * type. These ids fit the order row layout only; the refund binder maps some of the same ids, such
 * as textView17 and textView20, to other fields.
 */
package com.tornerio.dingdang.merchant.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.R;

public class NewOrderViewHolder$$ViewBinder<T extends com.tornerio.dingdang.merchant.adapter.viewholder.NewOrderViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Lookups run in field order and stop at the first missing view, which leaves the later fields
   * unset.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView, "field \'num\'");
    target.num = finder.castView(view, R.id.textView, "field \'num\'");
    view = finder.findRequiredView(source, R.id.textView6, "field \'time\'");
    target.time = finder.castView(view, R.id.textView6, "field \'time\'");
    view = finder.findRequiredView(source, R.id.textView18, "field \'payWay\'");
    target.payWay = finder.castView(view, R.id.textView18, "field \'payWay\'");
    view = finder.findRequiredView(source, R.id.textView8, "field \'name\'");
    target.name = finder.castView(view, R.id.textView8, "field \'name\'");
    view = finder.findRequiredView(source, R.id.textView9, "field \'phone\'");
    target.phone = finder.castView(view, R.id.textView9, "field \'phone\'");
    view = finder.findRequiredView(source, R.id.textView11, "field \'address\'");
    target.address = finder.castView(view, R.id.textView11, "field \'address\'");
    view = finder.findRequiredView(source, R.id.textView16, "field \'total\'");
    target.total = finder.castView(view, R.id.textView16, "field \'total\'");
    view = finder.findRequiredView(source, R.id.textView17, "field \'count\'");
    target.count = finder.castView(view, R.id.textView17, "field \'count\'");
    view = finder.findRequiredView(source, R.id.textView31, "field \'count1\'");
    target.count1 = finder.castView(view, R.id.textView31, "field \'count1\'");
    view = finder.findRequiredView(source, R.id.textView32, "field \'payTotal\'");
    target.payTotal = finder.castView(view, R.id.textView32, "field \'payTotal\'");
    view = finder.findRequiredView(source, R.id.textView20, "field \'couponTotal\'");
    target.couponTotal = finder.castView(view, R.id.textView20, "field \'couponTotal\'");
    view = finder.findRequiredView(source, R.id.textView22, "field \'orderNo\'");
    target.orderNo = finder.castView(view, R.id.textView22, "field \'orderNo\'");
    // goods and closeOrOpen are cast to LinearLayout. Every other field, including the two
    // buttons, is cast to TextView, so the layout's views must be those types or subclasses of
    // them.
    view = finder.findRequiredView(source, R.id.container, "field \'goods\'");
    target.goods = finder.castView(view, R.id.container, "field \'goods\'");
    view = finder.findRequiredView(source, R.id.linearLayout, "field \'closeOrOpen\'");
    target.closeOrOpen = finder.castView(view, R.id.linearLayout, "field \'closeOrOpen\'");
    view = finder.findRequiredView(source, R.id.textView34, "field \'close\'");
    target.close = finder.castView(view, R.id.textView34, "field \'close\'");
    view = finder.findRequiredView(source, R.id.remarkText, "field \'remark\'");
    target.remark = finder.castView(view, R.id.remarkText, "field \'remark\'");
    view = finder.findRequiredView(source, R.id.button, "field \'cancelOrder\'");
    target.cancelOrder = finder.castView(view, R.id.button, "field \'cancelOrder\'");
    view = finder.findRequiredView(source, R.id.button2, "field \'receiveOrder\'");
    target.receiveOrder = finder.castView(view, R.id.button2, "field \'receiveOrder\'");
  }

  /**
   * Drops every view reference set in bind, so the holder no longer keeps the row's views.
   */
  public void unbind(T target) {
    target.num = null;
    target.time = null;
    target.payWay = null;
    target.name = null;
    target.phone = null;
    target.address = null;
    target.total = null;
    target.count = null;
    target.count1 = null;
    target.payTotal = null;
    target.couponTotal = null;
    target.orderNo = null;
    target.goods = null;
    target.closeOrOpen = null;
    target.close = null;
    target.remark = null;
    target.cancelOrder = null;
    target.receiveOrder = null;
  }
}
