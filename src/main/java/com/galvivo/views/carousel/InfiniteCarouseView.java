/*
 * Wraps a ViewPager and a row of dots in a FrameLayout. setDataList copies the items, builds one
 * dot per item and installs a new pager adapter that asks the InfiniteCarouseAdapter for one card
 * per page. Auto-paging is a Runnable that re-posts itself on the view's queue; setLoopEnable and
 * attaching start it, and detaching stops it. Set the carousel adapter before setDataList, because
 * without it the pager reports no pages.
 */
package com.galvivo.views.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * A carousel of cards. With looping on, it pages on by itself every few seconds and wraps from
 * the last card to the first; dots under it show the current card when the indicator is on.
 */
public class InfiniteCarouseView extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Delay in milliseconds between automatic page turns.
     */
    private static final long INTERVAL = 3000;
    private final CarousePager pager;
    private final LinearLayout indicator;
    private InfiniteCarouseAdapter carouseAdapter;
    /**
     * The view's own copy of the caller's list, so later changes to that list do not reach the
     * pager.
     */
    private final List<Object> dataList = new ArrayList<>();
    private int cardType;
    private boolean loopEnable;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (dataList.size() > 1) {
                // Wraps with modulo: with 3 items, page 2 moves to page 0, and the move back is
                // animated.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % dataList.size(), true);
            }
            // Re-posting even with one item or none keeps the loop alive, so a later setDataList
            // starts paging again without a restart.
            postDelayed(this, INTERVAL);
        }
    };

    public InfiniteCarouseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new CarousePager(context);
        pager.addOnPageChangeListener(this);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setLoopEnable(boolean enable) {
        loopEnable = enable;
        // Removing the runnable first keeps repeated calls from stacking several loops that would
        // page faster.
        removeCallbacks(next);
        if (enable) postDelayed(next, INTERVAL);
    }

    public void setTouchScrollable(boolean scrollable) {
        pager.touchScrollable = scrollable;
    }

    public void setCarouseAdapter(InfiniteCarouseAdapter adapter) {
        carouseAdapter = adapter;
    }

    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Shows the items, each as a card of the given type. */
    public void setDataList(List<Object> list, int cardType) {
        this.cardType = cardType;
        dataList.clear();
        if (list != null) dataList.addAll(list);
        indicator.removeAllViews();
        // 6 dp in pixels for each square dot, with half that on each side and the full size above
        // and below.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < dataList.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            indicator.addView(dot, lp);
        }
        pager.setAdapter(new Adapter());
        // Lights the first dot directly, because the new adapter starts on page 0.
        onPageSelected(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop so that a queued Runnable does not keep a detached view paging.
        removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop only if it was on; otherwise this only clears pending callbacks.
        setLoopEnable(loopEnable);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setBackgroundColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Reporting zero pages without a carousel adapter keeps instantiateItem from calling a
            // null adapter.
            return carouseAdapter == null ? 0 : dataList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            CardItemData data = new CardItemData(cardType, dataList.get(position));
            ICardItemView card = carouseAdapter.createItemView(data);
            card.bindData(data);
            View view = card.getView();
            // The tap reports the position captured when the page was made, together with the item
            // now at that position.
            view.setOnClickListener(v -> carouseAdapter.onItemClick(position, dataList.get(position)));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    private static class CarousePager extends ViewPager {
        boolean touchScrollable = true;

        CarousePager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // With touch scrolling off, the pager neither intercepts nor handles touches, so
            // swipes do nothing while taps still reach the cards.
            return touchScrollable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return touchScrollable && super.onTouchEvent(ev);
        }
    }
}
