/*
 * Looks up the phone, address and hours text views in the store-info layout and stores them in
 * MerchantInfoActivity's fields; unbind sets all three back to null. A missing id makes
 * findRequiredView fail.
 */
package com.tornerio.dingdang.merchant.merchant_manager;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.R;

public class MerchantInfoActivity$$ViewBinder<T extends com.tornerio.dingdang.merchant.merchant_manager.MerchantInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView77, "field 'phoneTv'");
    // castView checks the found view against the field's TextView type and fails with the field
    // name in its message.
    target.phoneTv = finder.castView(view, R.id.textView77, "field 'phoneTv'");
    view = finder.findRequiredView(source, R.id.textView79, "field 'addressTv'");
    target.addressTv = finder.castView(view, R.id.textView79, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.textView81, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.textView81, "field 'timeTv'");
  }

  @Override public void unbind(T target) {
    target.phoneTv = null;
    target.addressTv = null;
    target.timeTv = null;
  }
}
