/*
 * Binds PicInfoActivity's single HackyViewPager field when ButterKnife.bind(this) runs, reports
 * the field name if view_pager is missing, and sets the field back to null on unbind.
 */
package com.tornerio.dingdang.merchant.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.tornerio.dingdang.merchant.R;
import com.tornerio.dingdang.merchant.view.HackyViewPager;

public class PicInfoActivity$$ViewBinder<T extends com.tornerio.dingdang.merchant.setting.PicInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
  }
}
