/*
 * Collapses and expands a header view above a vertically scrolling sibling in a CoordinatorLayout.
 * The header's translation runs from 0 (fully shown) to -(height - collapsed_header_height)
 * (collapsed). Upward nested pre-scrolls pull the header up and consume the scroll, and leftover
 * downward scroll pushes it back down. When a gesture ends or flings, the header is animated to
 * the end that applies. The animation uses a Scroller stepped by flingRunnable, which is reposted
 * on a Handler; the flinging flag marks a running animation so that onStopNestedScroll does not
 * start a second one.
 */
package com.galvivo.web;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galvivo.tools.R;

public class WebScrollingBehavior extends CoordinatorLayout.Behavior<View> {
    private boolean flinging = false;
    private Scroller scroller;
    private Handler handler;
    private View header;
    private View dependentView;
    /**
     * Each run moves the Scroller to the current time, applies the Y it computes and posts itself
     * again until the scroll is finished. A call to abortAnimation ends the loop on the next run.
     */
    private Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                translateHeader(scroller.getCurrY());
                handler.post(this);
            } else {
                flinging = false;
            }
        }
    };

    public WebScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        handler = new Handler();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // This is called for each candidate dependency, and header is recorded only when the id
        // matches layout_main_header. Every scroll callback dereferences header, so it must be set
        // before any of them runs.
        this.dependentView = child;
        if (dependency != null && dependency.getId() == R.id.layout_main_header) {
            this.header = dependency;
            View toolbar = header.findViewById(R.id.layout_main_header);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return true;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        // Only vertical nested scrolls are tracked, so horizontal swipes leave the header where it
        // is.
        return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        // Returning true consumes the fling, so the scrolling child does not fling while the
        // header animates. False, when the header is already fully open or closed, lets the child
        // fling.
        return startFling(velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        if (dy < 0) {// 向下滑动
            return;
        }
        // The header's new position is the child's translation minus the header height minus dy.
        // Example: child translation 250, header height 300 and dy 20 give 250 - 320 = -70. With a
        // collapsed height of 100 the limit is -200, so the header moves to -70 and all of dy is
        // consumed. Once the target would reach the limit, dy passes through to the content.
        float translationY = getHeaderHeight() + dy;
        float translationY1 = dependentView.getTranslationY();
        float v = translationY1 - translationY;
        if (v > -header.getHeight() + getCollapsedHeight()) {
            translateHeader(v);
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if (dyUnconsumed > 0) {// 向上滑动
            return;
        }
        // Only negative leftover dy lowers the header, which happens when the content is already
        // at its top and the finger moves down. The header moves only while the target stays below
        // 0.
        float translationY = getHeaderHeight() + dyUnconsumed;
        float translationY1 = dependentView.getTranslationY();
        float v = translationY1 - translationY;
        if (v < 0) {
            translateHeader(v);
        }
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes) {
        // Stops any running snap animation, so a new touch controls the header at once.
        scroller.abortAnimation();
        flinging = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        if (!flinging) {
            // A gesture that ends without a fling still snaps the header to the nearer end, at the
            // minimum speed.
            startFling(FLING_MIN_VELOCITY);
        }
    }

    private float getHeaderHeight() {
        return header.getHeight();
    }

    private void translateHeader(float y) {
        header.getHeight();
        header.setTranslationY(y);
    }

    private static final float FLING_MIN_VELOCITY = 800;
    private static final float FLING_THRESHOLD = 500 * 1000;

    private boolean startFling(float velocityY) {
        float headerTranslationY = header.getTranslationY();
        float h = -header.getHeight() + getCollapsedHeight();
        // When the header already sits at either end, nothing is animated and the fling is
        // reported as not consumed.
        if ((headerTranslationY != 0) && (headerTranslationY != h)) {
            int endY;
            float dy;
            float duration;
            boolean v;
            // Slow flings are raised to 800 and choose their direction by distance: the header
            // collapses when it is at least as close to h as to 0. Faster flings follow their
            // sign, and a positive velocity collapses.
            if (Math.abs(velocityY) <= FLING_MIN_VELOCITY) {
                velocityY = FLING_MIN_VELOCITY;
                v = !(Math.abs(headerTranslationY) < Math.abs(headerTranslationY - h));
            } else {
                v = velocityY > 0;
            }
            if (v) {
                endY = (int) (h - headerTranslationY); // 折叠 收起
            } else {
                endY = (int) (0 - headerTranslationY); // 展开 向下滑动
            }
            dy = endY;
            // endY is an offset relative to the start position, as startScroll expects. Duration
            // in ms is 500000 divided by the speed: 625 ms at 800, 100 ms at 5000.
            duration = FLING_THRESHOLD / Math.abs(velocityY); // 每秒 velocityY 的速度滑动的 endY
            scroller.startScroll(0, (int) headerTranslationY, 0, (int) dy, (int) duration);
            handler.post(flingRunnable);
            flinging = true;
            return true;
        }
        return false;
    }

    private float getCollapsedHeight() {
        return header.getResources().getDimension(R.dimen.collapsed_header_height);
    }

}
