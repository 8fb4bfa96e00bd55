/*
 * Connects AddFeedbackActivity's nine annotated view fields to its inflated layout when
 * ButterKnife.bind(this) runs. bind looks up each id under source, reports the field name if a
 * view is missing, and casts the view to the field's type. unbind sets every field back to null.
 */
package com.tornerio.dingdang.merchant.setting;

import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.R;

public class AddFeedbackActivity$$ViewBinder<T extends com.tornerio.dingdang.merchant.setting.AddFeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null, so every field is non-null once bind
    // returns, which initData relies on when it attaches listeners.
    view = finder.findRequiredView(source, R.id.bnA, "field 'rbA'");
    target.rbA = finder.castView(view, R.id.bnA, "field 'rbA'");
    view = finder.findRequiredView(source, R.id.bnB, "field 'rbB'");
    target.rbB = finder.castView(view, R.id.bnB, "field 'rbB'");
    view = finder.findRequiredView(source, R.id.bnC, "field 'rbC'");
    target.rbC = finder.castView(view, R.id.bnC, "field 'rbC'");
    view = finder.findRequiredView(source, R.id.bnD, "field 'rbD'");
    target.rbD = finder.castView(view, R.id.bnD, "field 'rbD'");
    view = finder.findRequiredView(source, R.id.bnE, "field 'rbE'");
    target.rbE = finder.castView(view, R.id.bnE, "field 'rbE'");
    view = finder.findRequiredView(source, R.id.bnF, "field 'rbF'");
    target.rbF = finder.castView(view, R.id.bnF, "field 'rbF'");
    view = finder.findRequiredView(source, R.id.radiogrp1, "field 'rg1'");
    target.rg1 = finder.castView(view, R.id.radiogrp1, "field 'rg1'");
    view = finder.findRequiredView(source, R.id.radiogrp2, "field 'rg2'");
    target.rg2 = finder.castView(view, R.id.radiogrp2, "field 'rg2'");
    view = finder.findRequiredView(source, R.id.gridView1, "field 'mReleaseGv'");
    target.mReleaseGv = finder.castView(view, R.id.gridView1, "field 'mReleaseGv'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, any code that still uses these fields, such as onCheckedChanged clearing rg1
    // and rg2, would see null.
    target.rbA = null;
    target.rbB = null;
    target.rbC = null;
    target.rbD = null;
    target.rbE = null;
    target.rbF = null;
    target.rg1 = null;
    target.rg2 = null;
    target.mReleaseGv = null;
  }
}
