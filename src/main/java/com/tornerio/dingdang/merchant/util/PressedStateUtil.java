package com.tornerio.dingdang.merchant.util;

import android.view.MotionEvent;
import android.view.View;

public class PressedStateUtil {

    private static final float PRESSED_ALPHA = 0.5f;

    /**
     * Dims the view while a finger is down on it, so an image with no pressed drawable of its own
     * still shows the press. The touch is not consumed: the click listener still gets it.
     */
    public static void setButtonFocusChanged(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(PRESSED_ALPHA);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                }
                return false;
            }
        });
    }
}
