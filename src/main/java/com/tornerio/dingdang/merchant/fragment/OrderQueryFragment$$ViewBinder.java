/*
 * Connects the order-query screen's views to an OrderQueryFragment. bind finds the refresh layout,
 * the list, the search button and the count label in the given root, stores them in the target,
 * and sends search-button clicks to the target's onSearchOrder. unbind clears the four fields.
 * findRequiredView fails with the quoted description if a view id is missing from the layout.
 */
package com.tornerio.dingdang.merchant.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tornerio.dingdang.merchant.R;

public class OrderQueryFragment$$ViewBinder<T extends com.tornerio.dingdang.merchant.fragment.OrderQueryFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.imageButton, "field 'mSearchIb' and method 'onSearchOrder'");
    target.mSearchIb = finder.castView(view, R.id.imageButton, "field 'mSearchIb'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap does not start the search screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.onSearchOrder(view);
      }
    });
    view = finder.findRequiredView(source, R.id.textView26, "field 'todayCount'");
    target.todayCount = finder.castView(view, R.id.textView26, "field 'todayCount'");
  }

  @Override
  public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.mSearchIb = null;
    target.todayCount = null;
  }
}
