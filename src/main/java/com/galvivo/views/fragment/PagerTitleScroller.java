/*
 * Lays out the pager's title views in a row, forwards taps on them to one tab listener, and keeps
 * the latest page-scroll numbers for an indicator. The host calls setTitleViews once the pages
 * exist, then feeds onPageScrolled from the ViewPager. Each such call stores the three values and
 * invalidates, and the next dispatchDraw hands them to the index listener after the children are
 * painted, so the indicator lands on top of the titles.
 */
package com.galvivo.views.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The horizontal row of title views inside a pager's HorizontalScrollView. A tap on a title is
 * reported to the tab listener; after the titles are drawn, the index listener may draw the page
 * indicator for the current scroll position.
 */
public class PagerTitleScroller<T extends View> extends LinearLayout {
    private OnTabClickListener<T> onTabClickListener;
    private OnIndexDrawListener onIndexDrawListener;
    private int position;
    private float positionOffset;
    private int positionOffsetPixels;

    public PagerTitleScroller(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setOnTabClickListener(OnTabClickListener<T> listener) {
        onTabClickListener = listener;
    }

    public void setOnIndexDrawListener(OnIndexDrawListener listener) {
        onIndexDrawListener = listener;
    }

    public void setTitleViews(List<T> titleViews) {
        // Old titles are dropped first, so each call replaces the whole row.
        removeAllViews();
        for (final T view : titleViews) {
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            // The lambda reads onTabClickListener at click time, so a listener set after
            // setTitleViews still receives taps.
            view.setOnClickListener(v -> {
                if (onTabClickListener != null) onTabClickListener.onTabClick(view);
            });
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        this.positionOffsetPixels = positionOffsetPixels;
        // Forces a redraw so dispatchDraw passes the new numbers on.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (onIndexDrawListener != null && getChildCount() > 0) {
            onIndexDrawListener.onIndexDraw(this, canvas, position, positionOffset, positionOffsetPixels);
        }
    }

    public interface OnTabClickListener<T> {
        void onTabClick(T titleView);
    }

    public interface OnIndexDrawListener {
        void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int index, float offsetPercent, int distancePerPixel);
    }
}
