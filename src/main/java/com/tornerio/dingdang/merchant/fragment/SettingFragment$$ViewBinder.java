/*
 * Wires SettingFragment to its inflated layout for ButterKnife: bind looks up the account text
 * view and four clickable rows in source, stores the text view in the fragment and sends each
 * row's click to the matching fragment method. findRequiredView fails when an id is absent, so
 * every id here must exist in the fragment's layout.
 */
package com.tornerio.dingdang.merchant.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tornerio.dingdang.merchant.R;

public class SettingFragment$$ViewBinder<T extends com.tornerio.dingdang.merchant.fragment.SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView6, "field 'account'");
    target.account = finder.castView(view, R.id.imageView6, "field 'account'");
    view = finder.findRequiredView(source, R.id.linearLayout2, "method 'onInfoPush'");
    // DebouncingOnClickListener drops repeat clicks that arrive before its posted reset runs, so a
    // fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onInfoPush(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linearLayout3, "method 'onFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onFeedback(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linearLayout5, "method 'onLogout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onLogout(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linearLayout22, "method 'onContact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onContact(p0);
      }
    });
  }

  /**
   * Only the bound field is cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.account = null;
  }
}
