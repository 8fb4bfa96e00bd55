/*
 * Connects SalesStatisticsActivity's fields to its layout. bind looks up each view by id with
 * findRequiredView, casts it to the field's type and stores it in the package-visible field. It
 * then wires the linearLayout click to onExpand. ButterKnife.bind(this) in the activity's onCreate
 * leads here, so the fields are set before initData runs, and unbind clears them again.
 */
package com.tornerio.dingdang.merchant.merchant_manager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tornerio.dingdang.merchant.R;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class SalesStatisticsActivity$$ViewBinder<T extends com.tornerio.dingdang.merchant.merchant_manager.SalesStatisticsActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The text passed with each id names the field or method and is used in the error raised when
     * a required view is absent or has the wrong type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.calendarView, "field 'mMaterialCalendarView'");
        target.mMaterialCalendarView = (MaterialCalendarView) finder.castView(view, R.id.calendarView, "field 'mMaterialCalendarView'");
        view = finder.findRequiredView(source, R.id.textView34, "field 'currentDate'");
        target.currentDate = (TextView) finder.castView(view, R.id.textView34, "field 'currentDate'");
        view = finder.findRequiredView(source, R.id.container_collose, "field 'containerCollose'");
        target.containerCollose = (LinearLayout) finder.castView(view, R.id.container_collose, "field 'containerCollose'");
        view = finder.findRequiredView(source, R.id.container_day, "field 'containerDay'");
        target.containerDay = (LinearLayout) finder.castView(view, R.id.container_day, "field 'containerDay'");
        view = finder.findRequiredView(source, R.id.textView36, "field 'orderCount'");
        target.orderCount = (TextView) finder.castView(view, R.id.textView36, "field 'orderCount'");
        view = finder.findRequiredView(source, R.id.textView38, "field 'orderTotal'");
        target.orderTotal = (TextView) finder.castView(view, R.id.textView38, "field 'orderTotal'");
        view = finder.findRequiredView(source, R.id.textView41, "field 'onlineOrderTotal'");
        target.onlineOrderTotal = (TextView) finder.castView(view, R.id.textView41, "field 'onlineOrderTotal'");
        view = finder.findRequiredView(source, R.id.textView42, "field 'onlineOrderProportion'");
        target.onlineOrderProportion = (TextView) finder.castView(view, R.id.textView42, "field 'onlineOrderProportion'");
        view = finder.findRequiredView(source, R.id.textView44, "field 'cashOrderTotal'");
        target.cashOrderTotal = (TextView) finder.castView(view, R.id.textView44, "field 'cashOrderTotal'");
        view = finder.findRequiredView(source, R.id.textView45, "field 'cashOrderProportion'");
        target.cashOrderProportion = (TextView) finder.castView(view, R.id.textView45, "field 'cashOrderProportion'");
        view = finder.findRequiredView(source, R.id.linearLayout, "method 'onExpand'");
        // DebouncingOnClickListener ignores a click that comes right after one it already handled,
        // so a double tap does not toggle the calendar twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                android.view.View p0
            ) {
                target.onExpand(p0);
            }
        });
    }

    /**
     * Only the fields are nulled; the click listener set on linearLayout stays attached.
     */
    @Override public void unbind(T target) {
        target.mMaterialCalendarView = null;
        target.currentDate = null;
        target.containerCollose = null;
        target.containerDay = null;
        target.orderCount = null;
        target.orderTotal = null;
        target.onlineOrderTotal = null;
        target.onlineOrderProportion = null;
        target.cashOrderTotal = null;
        target.cashOrderProportion = null;
    }
}
