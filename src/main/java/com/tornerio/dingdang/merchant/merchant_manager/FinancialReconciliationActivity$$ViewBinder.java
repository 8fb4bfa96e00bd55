/*
 * Connects three rows of the financial reconciliation layout to their
 * FinancialReconciliationActivity handlers through ButterKnife, with click debouncing; no view
 * fields are bound. Each id must exist in the layout, since findRequiredView fails otherwise.
 */
package com.tornerio.dingdang.merchant.merchant_manager;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tornerio.dingdang.merchant.R;

public class FinancialReconciliationActivity$$ViewBinder<T extends com.tornerio.dingdang.merchant.merchant_manager.FinancialReconciliationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same id is used for onFeedback in the settings screen's binder; ids need only be unique
    // within one layout.
    view = finder.findRequiredView(source, R.id.linearLayout3, "method 'onAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAccount(p0);
      }
    });
    // The "method 'onWateBill'" text appears only in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.linearLayout1, "method 'onWateBill'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onWateBill(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linearLayout2, "method 'onOrderRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onOrderRecord(p0);
      }
    });
  }

  /**
   * Nothing to clear, since bind stores no views in the activity; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
  }
}
