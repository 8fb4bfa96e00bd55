package com.tornerio.dingdang.merchant.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckedTextView;

/**
 * A day of the week strip: a centred number that is drawn on a filled circle while checked and
 * greyed out while disabled.
 */
public class DayView extends CheckedTextView {

    public DayView(Context context) {
        this(context, null);
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Sets the colour of the circle behind a checked day; its number is then white.
     */
    public void setSelectionColor(int color) {
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(color);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_checked}, circle);
        setBackground(background);
        setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {-android.R.attr.state_enabled}, {}},
                new int[]{Color.WHITE, Color.LTGRAY, Color.BLACK}));
    }
}
