/*
 * A ScrollView whose touch handling is switched off, so its content moves only through scrolling
 * done in code, and touches that reach it go unconsumed.
 */
package com.galvivo.chat.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class DistouchScrollView extends ScrollView {
    public DistouchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DistouchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Ignores touches so the user cannot scroll this view directly.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
