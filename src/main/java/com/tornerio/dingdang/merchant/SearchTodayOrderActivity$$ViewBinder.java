/*
 * Connects SearchTodayOrderActivity's annotated fields to the views in its inflated layout and
 * sends clicks on two of those views to its handler methods. bind looks up each view by id, casts
 * it into the matching field and, where a handler exists, attaches a click listener that calls it.
 * unbind nulls the same five fields, so the activity no longer holds the views.
 */
package com.tornerio.dingdang.merchant;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SearchTodayOrderActivity$$ViewBinder<T extends SearchTodayOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is missing from the layout, and the description string
        // names the field and method in that error. The one view found here fills the field and
        // also gets the listener.
        view = finder.findRequiredView(source, R.id.deleteUrl, "field 'mClearContent' and method 'onClearContent'");
        target.mClearContent = finder.castView(view, R.id.deleteUrl, "field 'mClearContent'");
        // DebouncingOnClickListener suppresses clicks that follow too closely, so a quick double
        // tap runs onClearContent once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onClearContent(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.pop_home_et, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.pop_home_et, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.pop_home_tv_quxiao, "field 'mSearch' and method 'onSearchOrCancel'");
        target.mSearch = finder.castView(view, R.id.pop_home_tv_quxiao, "field 'mSearch'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.onSearchOrCancel(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swiperefreshlayout, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerview, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay attached to the views.
        target.mClearContent = null;
        target.mContent = null;
        target.mSearch = null;
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
