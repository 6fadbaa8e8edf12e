/*
 * Makes a header view collapse and expand as its sibling content scrolls inside a
 * CoordinatorLayout. Upward nested scrolls move the header up by translation until it nears a
 * limit set by the status bar height. Downward leftover scroll pulls it back towards zero. The
 * content is kept translated directly under the header and measured to fill the remaining space.
 * When a gesture ends or flings with the header between the two ends, fling animates it to one end
 * with a Scroller driven by repeated Handler posts.
 */
package com.galvivo.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.galvivo.utils.system.SystemProperty;

/**
 * 我的 下载模块的滑动
 */
public class DownloadScrollingBehavior extends CoordinatorLayout.Behavior<View> {

    private View headerView;
    private View dependentView;
    private Scroller scroller;
    private Handler handler;
    private boolean flinging = false;

    public DownloadScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        handler = new Handler();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Every dependency check records the child as the content view. The header is known only
        // after a sibling with the layout_main_header id has been seen, and the other callbacks
        // assume both fields are set.
        dependentView = child;
        if (dependency != null && dependency.getId() == com.galvivo.tools.R.id.layout_main_header) {
            headerView = dependency;
            headerView.findViewById(com.galvivo.tools.R.id.layout_main_header);
            return true;
        }
        return false;

    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
                                       View target, int nestedScrollAxes) {

        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * Keeps the content directly below the header. For example, a header whose bottom (top margin
     * included) is at 300 px, at -100 translation, puts the content at 200.
     */
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        dependentView.setTranslationY(getHeaderHeight() + headerView.getTranslationY());
        return true;
    }

    /**
     * Measures the content without the visible header height, so it ends at the parent's padded
     * bottom (above the tab bar) once moved below the header.
     */
    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed,
                                  int parentHeightMeasureSpec, int heightUsed) {
        int headerBottom = ((CoordinatorLayout.LayoutParams) headerView.getLayoutParams()).topMargin
                + headerView.getMeasuredHeight() + (int) headerView.getTranslationY();
        parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec,
                heightUsed + headerBottom);
        return true;
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
        return fling(velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        // Only upward content movement (positive dy) collapses the header here. The content sits
        // at header bottom plus header translation, so the sum reduces to header translation minus
        // dy. Take a 600 px header, a 60 px status bar and the header at -500: dy 30 gives -530,
        // above the -540 limit, so the header moves and the whole dy is consumed. dy 50 gives
        // -550, so both the header and the dy are left to the scrolling child.
        if (dy < 0) {
            return;
        }
        float newTranslation = dependentView.getTranslationY() - getHeaderHeight() - dy;
        if (newTranslation > -headerView.getHeight() + getStatusBarHeight()) {
            setHeaderOffset(newTranslation);
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Only leftover downward scroll, which arrives once the content cannot scroll further up,
        // expands the header. At -200, a dyUnconsumed of -50 moves it to -150. At -20 the result
        // would be 30, which is not below zero, so the header is left where it is.
        if (dyUnconsumed > 0) {
            return;
        }
        float newTranslation = dependentView.getTranslationY() - getHeaderHeight() - dyUnconsumed;
        if (newTranslation < 0) {
            setHeaderOffset(newTranslation);
        }
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, View child, View directTargetChild,
                                       View target, int nestedScrollAxes) {
        // A new touch stops any running snap animation so the finger takes over the header
        // position.
        scroller.abortAnimation();
        flinging = false;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        // A velocity of 800 is not above the fling threshold, so a drag that ends with no fling
        // running always takes the snap-to-nearest-end branch of fling.
        if (!flinging) {
            fling(800);
        }
    }

    private Runnable flingRunnable = new Runnable() {
        @Override
        public void run() {
            // Each frame applies the Scroller's current y as the header translation and reposts
            // itself until the animation finishes. It then clears flinging so a later drag end can
            // snap again.
            if (scroller.computeScrollOffset()) {
                setHeaderOffset(scroller.getCurrY());
                handler.post(this);
            } else {
                flinging = false;
            }
        }
    };

    /**
     * Returns the header's laid-out bottom edge, not its height; the content offset is measured
     * from this edge.
     */
    private float getHeaderHeight() {
        return headerView.getBottom();
    }

    private void setHeaderOffset(float offset) {
        headerView.getHeight();
        headerView.setTranslationY(offset);
        // The content is measured again for its new height under the moved header.
        dependentView.requestLayout();
    }

    /**
     * 根据滑动速度做动画，展开或收起头部
     */
    private boolean fling(float velocityY) {
        // Returns false when the header already rests at either end, which leaves the fling to the
        // scrolling child. Above 800 px/s the sign chooses the end, and a negative velocity
        // expands to 0; otherwise the nearer end wins. With a -540 limit and the header at -200,
        // 200 is less than 340, so it expands over 500000 / 800 = 625 ms. A -2000 fling takes 250
        // ms.
        float currentTranslation = headerView.getTranslationY();
        float minTranslation = -headerView.getHeight() + getStatusBarHeight();
        if (currentTranslation == 0 || currentTranslation == minTranslation) {
            return false;
        }
        boolean isScrollDown = true;
        if (Math.abs(velocityY) > 800) {
            isScrollDown = velocityY < 0;
        } else {
            velocityY = 800;
            isScrollDown = Math.abs(currentTranslation) < Math.abs(currentTranslation - minTranslation);
        }
        float newTranslation = isScrollDown ? 0 : minTranslation;
        scroller.startScroll(0, (int) currentTranslation, 0, (int) (newTranslation - currentTranslation),
                (int) (500000 / Math.abs(velocityY)));
        handler.post(flingRunnable);
        flinging = true;
        return true;
    }

    private float getStatusBarHeight() {
        return SystemProperty.getStatusBarHeight(GlobalApp.getContext());
    }

}
