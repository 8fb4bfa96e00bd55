/*
 * Binds the fourteen view fields of RefundRecordViewHolder to views in source by id, and clears
 * the same fourteen in unbind. Each lookup throws if the id is missing from the inflated row,
 * naming the field, and castView converts the view to the field's type. Several ids map to
 * different fields here than in NewOrderViewHolder$$ViewBinder: textView17 is time rather than
 * count, textView20 is orderNo rather than couponTotal, and textView18 is close rather than
 * payWay. Each binder therefore fits only its own row layout.
 */
package com.tornerio.dingdang.merchant.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.R;

public class RefundRecordViewHolder$$ViewBinder<T extends com.tornerio.dingdang.merchant.adapter.viewholder.RefundRecordViewHolder> implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView17, "field \'time\'");
    target.time = finder.castView(view, R.id.textView17, "field \'time\'");
    view = finder.findRequiredView(source, R.id.textView20, "field \'orderNo\'");
    target.orderNo = finder.castView(view, R.id.textView20, "field \'orderNo\'");
    view = finder.findRequiredView(source, R.id.textView8, "field \'name\'");
    target.name = finder.castView(view, R.id.textView8, "field \'name\'");
    view = finder.findRequiredView(source, R.id.textView9, "field \'phone\'");
    target.phone = finder.castView(view, R.id.textView9, "field \'phone\'");
    view = finder.findRequiredView(source, R.id.textView11, "field \'address\'");
    target.address = finder.castView(view, R.id.textView11, "field \'address\'");
    view = finder.findRequiredView(source, R.id.container, "field \'goods\'");
    target.goods = finder.castView(view, R.id.container, "field \'goods\'");
    view = finder.findRequiredView(source, R.id.textView16, "field \'total\'");
    target.total = finder.castView(view, R.id.textView16, "field \'total\'");
    view = finder.findRequiredView(source, R.id.textView32, "field \'payTotal\'");
    target.payTotal = finder.castView(view, R.id.textView32, "field \'payTotal\'");
    // count comes from textView27, while count1 shares textView31 with the order binder.
    view = finder.findRequiredView(source, R.id.textView27, "field \'count\'");
    target.count = finder.castView(view, R.id.textView27, "field \'count\'");
    view = finder.findRequiredView(source, R.id.textView31, "field \'count1\'");
    target.count1 = finder.castView(view, R.id.textView31, "field \'count1\'");
    view = finder.findRequiredView(source, R.id.textView23, "field \'reason\'");
    target.reason = finder.castView(view, R.id.textView23, "field \'reason\'");
    view = finder.findRequiredView(source, R.id.textView25, "field \'refundTime\'");
    target.refundTime = finder.castView(view, R.id.textView25, "field \'refundTime\'");
    // closeOrOpen is cast to RelativeLayout here, so the show_or_hidden view must be one; goods is
    // the only LinearLayout.
    view = finder.findRequiredView(source, R.id.show_or_hidden, "field \'closeOrOpen\'");
    target.closeOrOpen = finder.castView(view, R.id.show_or_hidden, "field \'closeOrOpen\'");
    view = finder.findRequiredView(source, R.id.textView18, "field \'close\'");
    target.close = finder.castView(view, R.id.textView18, "field \'close\'");
  }

  /**
   * Clears every field set in bind, so the holder stops referencing the row's views.
   */
  public void unbind(T target) {
    target.time = null;
    target.orderNo = null;
    target.name = null;
    target.phone = null;
    target.address = null;
    target.goods = null;
    target.total = null;
    target.payTotal = null;
    target.count = null;
    target.count1 = null;
    target.reason = null;
    target.refundTime = null;
    target.closeOrOpen = null;
    target.close = null;
  }
}
