/*
 * Connects MerchantManagerFragment to its layout. Four views are stored in fields, and five IDs
 * get click listeners that call the fragment's handler methods. bind has to run after the
 * fragment's root view exists. unbind clears only the four view fields, and the click listeners
 * stay on their views.
 */
package com.tornerio.dingdang.merchant.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tornerio.dingdang.merchant.R;

public class MerchantManagerFragment$$ViewBinder<T extends MerchantManagerFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup throws if the ID is missing from the layout, so a layout that lacks any of the
   * nine IDs fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.textView30, "field 'orderCount'");
    target.orderCount = finder.castView(view, R.id.textView30, "field 'orderCount'");
    view = finder.findRequiredView(source, R.id.textView32, "field 'orderTotal'");
    target.orderTotal = finder.castView(view, R.id.textView32, "field 'orderTotal'");
    view = finder.findRequiredView(source, R.id.textView27, "field 'storeName'");
    target.storeName = finder.castView(view, R.id.textView27, "field 'storeName'");
    view = finder.findRequiredView(source, R.id.angel2, "method 'onSalesStatistics'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap starts only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSalesStatistics(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.angel3, "method 'onFinancialReconciliation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFinancialReconciliation(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.angel1, "method 'onUserComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUserComment(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.angel4, "method 'onSoreIndex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSoreIndex(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.angel5, "method 'onMerchantInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMerchantInfo(p0);
      }
    });
  }

  /**
   * The fields of the five angel views are not touched here because they were never stored. Only
   * their listeners were set.
   */
  @Override public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.orderCount = null;
    target.orderTotal = null;
    target.storeName = null;
  }
}
