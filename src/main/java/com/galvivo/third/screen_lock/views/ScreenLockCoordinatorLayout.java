/*
 * CoordinatorLayout that declines any gesture starting within the bottom-bar height of its lower
 * edge, leaving those touches to other views.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galvivo.third.R;

public class ScreenLockCoordinatorLayout extends CoordinatorLayout {
    public ScreenLockCoordinatorLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // touches that start in the bottom button area are not handled here
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning false on ACTION_DOWN means neither this layout nor its children get the
            // rest of that gesture. getDimension gives pixels, so with a height of 2000 and a
            // 200px bar, downs with y > 1800 are declined.
            if (ev.getY() > getHeight() - getResources().getDimension(R.dimen.screen_lock_bottom_height)) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public ScreenLockCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
