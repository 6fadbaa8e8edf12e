/*
 * Computes the tab indicator rectangle for one draw pass. setState stores the scroller, canvas,
 * page index and scroll offset, and computeIndicatorRects then reports one rectangle through the
 * callback for each scroller field that is non-null. Each rectangle has zero height, with both top
 * and bottom at the scroller's measured height.
 */
package com.galvivo.views.fragment;

import android.graphics.Canvas;
import android.view.View;

public class PagerIndexHelper {
    /**
     * Stored only to be passed back to the callback.
     */
    private Canvas canvas;
    private PagerTitleScroller titleScroller;
    private com.galvivo.views.view_pager.PagerTitleScroller secondaryTitleScroller;
    private int index;
    private float offset;

    public void setState(PagerTitleScroller titleScroller, Canvas canvas, int index, float offset) {
        this.titleScroller = titleScroller;
        this.index = index;
        this.offset = offset;
        this.canvas = canvas;
    }

    public void computeIndicatorRects(OnCovertCallback callback) {
        if (callback == null) return;
        if (titleScroller != null) {
            // Between two tabs, the indicator centre moves from one tab centre to the next and its
            // width blends the two tab widths. Example: centres 50 and 150, widths 100 and 60 and
            // offset 0.5 give centre 100 and half-width 40, so left is 60 and right is 140.
            if (index < titleScroller.getChildCount() - 1) {
                View currentTitleView = titleScroller.getChildAt(index);
                View nextTitleView = titleScroller.getChildAt(index + 1);
                int leftX = (int) (currentTitleView.getX() + currentTitleView.getMeasuredWidth() / 2);
                int rightX = (int) (nextTitleView.getX() + nextTitleView.getMeasuredWidth() / 2);
                int x = (int) (leftX + (rightX - leftX) * offset);
                int width = (int) (currentTitleView.getMeasuredWidth() + (nextTitleView.getMeasuredWidth() - currentTitleView.getMeasuredWidth()) * offset) / 2;
                callback.onIndicatorRect(canvas, x - width, titleScroller.getMeasuredHeight(), x + width, titleScroller.getMeasuredHeight());
            } else if (index == titleScroller.getChildCount() - 1) {
                int left = (int) titleScroller.getChildAt(index).getX();
                int right = (int) (titleScroller.getChildAt(index).getX() + titleScroller.getChildAt(index).getMeasuredWidth());
                callback.onIndicatorRect(canvas, left, titleScroller.getMeasuredHeight(), right, titleScroller.getMeasuredHeight());
            }
        } if (secondaryTitleScroller != null) {
            if (index < secondaryTitleScroller.getChildCount() - 1) {
                View currentTitleView = secondaryTitleScroller.getChildAt(index);
                View nextTitleView = secondaryTitleScroller.getChildAt(index + 1);
                int leftX = (int) (currentTitleView.getX() + currentTitleView.getMeasuredWidth() / 2);
                int rightX = (int) (nextTitleView.getX() + nextTitleView.getMeasuredWidth() / 2);
                int x = (int) (leftX + (rightX - leftX) * offset);
                int width = (int) (currentTitleView.getMeasuredWidth() + (nextTitleView.getMeasuredWidth() - currentTitleView.getMeasuredWidth()) * offset) / 2;
                callback.onIndicatorRect(canvas, x - width, secondaryTitleScroller.getMeasuredHeight(), x + width, secondaryTitleScroller.getMeasuredHeight());
            } else if (index == secondaryTitleScroller.getChildCount() - 1) {
                int left = (int) secondaryTitleScroller.getChildAt(index).getX();
                int right = (int) (secondaryTitleScroller.getChildAt(index).getX() + secondaryTitleScroller.getChildAt(index).getMeasuredWidth());
                callback.onIndicatorRect(canvas, left, secondaryTitleScroller.getMeasuredHeight(), right, secondaryTitleScroller.getMeasuredHeight());
            }
        }

    }

    /**
     * Receives each computed rectangle together with the canvas given to setState.
     */
    public interface OnCovertCallback {
        void onIndicatorRect(Canvas canvas, int left, int top, int right, int bottom);
    }
}
