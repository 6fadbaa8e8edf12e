/*
 * Lets the user drag this view over its parent by changing its translation. On release it passes
 * the drop point to calculateOffset and moves the view to the returned position; the same
 * placement runs after each layout that changes its bounds. A touch that never moves past the
 * system touch slop counts as a tap and calls performClick and onShow.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A bubble floating over its parent: it can be dragged, it settles where calculateOffset says
 * after each layout and drag, and a tap calls onShow().
 */
public abstract class AbsFloatView extends FrameLayout {
    private float downX, downY, startX, startY;
    private boolean dragging;

    public AbsFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /** Where the bubble settles for a drop at (x, y); by default it stays there. */
    public Point calculateOffset(int x, int y) {
        return new Point(x, y);
    }

    /** Pixels per dp, rounded. */
    public int getDP() {
        return Math.round(getResources().getDisplayMetrics().density);
    }

    public void onShow() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a changed layout is re-placed, so a plain relayout keeps a dragged position.
        if (changed && getParent() != null) {
            settle();
        }
    }

    private void settle() {
        Point p = calculateOffset((int) getX(), (int) getY());
        // getX already includes translation; with left 100, x 250 and a result of 0, translation
        // becomes -100 and the view sits at x 0.
        setTranslationX(p.x - getLeft());
        setTranslationY(p.y - getTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Translation is remembered at touch-down so each move offsets from it by the raw
                // finger distance.
                startX = getTranslationX();
                startY = getTranslationY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Once past the slop the drag stays on for the rest of the gesture, even if the
                // finger comes back within it.
                if (dragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    dragging = true;
                    setTranslationX(startX + dx);
                    setTranslationY(startY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    settle();
                } else {
                    performClick();
                    onShow();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
