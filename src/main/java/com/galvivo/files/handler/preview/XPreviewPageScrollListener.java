/*
 * Turns RecyclerView scroll events into pager-style page callbacks for a list that is paged by a
 * SnapHelper. onScrolled finds the snapped view and reports a newly selected page once through
 * onPageSelected. It then reports scroll progress through onPageScrolled. onScrollStateChanged
 * reports a zero offset once scrolling stops. Both scroll methods share the last selected page in
 * currentPosition, and subclasses override the two empty callbacks.
 */
package com.galvivo.files.handler.preview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

public abstract class XPreviewPageScrollListener extends RecyclerView.OnScrollListener {

    /**
     * -1 means no page has been selected yet, which blocks the idle report until onScrolled has
     * found a page.
     */
    public  int currentPosition = -1;
    @Nullable
    protected SnapHelper snapHelper;


    public void onPageSelected(int position) {
    }

    /**
     * Scroll from pageA to pageB
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


    /**
     * Overriders must call super so that the settled page still gets its zero-offset
     * onPageScrolled when the list goes idle.
     */
    @CallSuper
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Nothing to report until a page has been selected
        if (currentPosition == -1) return;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onPageScrolled(currentPosition, 0, 0);
        }
    }

    /**
     * Final so the position tracking cannot be bypassed; subclasses react through the callbacks
     * instead.
     */
    @Override
    public final void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        // The SnapHelper is taken lazily from the list's fling listener, which is where attaching
        // a SnapHelper installs it, and it is kept once found.
        if (snapHelper == null) {
            RecyclerView.OnFlingListener onFlingListener = rv.getOnFlingListener();
            boolean hasSnapHelper = onFlingListener instanceof SnapHelper;
            if (hasSnapHelper) {
                snapHelper = (SnapHelper) onFlingListener;
            }
        }
        View pageView = null;
        if (lm == null || (pageView = snapHelper.findSnapView(lm)) == null) return;
        int position = lm.getPosition(pageView);
        if (position == RecyclerView.NO_POSITION) return;
        // If page changed, update position and call callback
        if (currentPosition != position) {
            currentPosition = position;
            onPageSelected(currentPosition);
        }

        int[] distSnap = snapHelper.calculateDistanceToFinalSnap(lm, pageView);
        float offset = 0;
        int offsetPx = 0;
        if (null != distSnap) {
            if (lm.canScrollHorizontally()) {
                offsetPx = distSnap[0];
                offset = offsetPx / (float) pageView.getWidth();
            } else {
                offsetPx = distSnap[1];
                offset = offsetPx / (float) pageView.getHeight();
            }
        }
        // Past the snap point: report progress relative to the previous page
        if (offset > 0) {
            position--;
            final View preView = lm.findViewByPosition(position);
            int[] dSnap = new int[2];
            if (null != preView) {
                dSnap = snapHelper.calculateDistanceToFinalSnap(lm, preView);
            }
            if (null != dSnap) {
                if (lm.canScrollHorizontally()) {
                    offsetPx = dSnap[0];
                    offset = offsetPx / (float) pageView.getWidth();
                } else {
                    offsetPx = dSnap[1];
                    offset = offsetPx / (float) pageView.getHeight();
                }
            } else {
                offsetPx = 0;
                offset = 0;
            }
        }
        onPageScrolled(position, Math.abs(offset), Math.abs(offsetPx));
    }

}
