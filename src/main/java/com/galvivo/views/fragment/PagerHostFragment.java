/*
 * A host fragment that pairs a ViewPager of child fragments with a horizontally scrolling row of
 * tab title views. initViews builds the view holder, a PagerTitleScroller and an adapter on the
 * child FragmentManager, registers this class as the page-change, tab-click and index-draw
 * listener, and then calls setupPages. setPagerFragments uses the scroller and the adapter, so it
 * works only after initViews has built them. It creates one title view per page, hands both lists
 * on, and selects the current index, after which scroll and selection events move the tab
 * highlight and scroll the tab row.
 */
package com.galvivo.views.fragment;

import android.graphics.Canvas;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.BaseFragment;
import com.galvivo.base.R;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.DensityUtil;
import com.galvivo.utils.utils.TypeUtils;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

public abstract class PagerHostFragment<T extends PagerTitleView> extends BaseFragment implements PagerTitleScroller.OnTabClickListener<T>, ViewPager.OnPageChangeListener, PagerTitleScroller.OnIndexDrawListener{
    protected ViewHolder viewHolder;
    protected int currentIndex;
    protected PagerFragmentAdapter adapter;
    protected PagerTitleScroller<T> titleScroller;
    /**
     * Pixels per dp, set in initViews, and 1 until then.
     */
    public int density = 1;
    protected List<T> titleViews = new ArrayList<T>();
    protected List<IPagerFragment> pagerFragments = new ArrayList();

    public IPagerFragment getCurrentPagerFragment() {
        if (currentIndex < pagerFragments.size()) {
            return pagerFragments.get(currentIndex);
        }
        // An index out of range is reset to 0, and with an empty list get(0) throws.
        currentIndex = 0;
        return pagerFragments.get(0);
    }

    public int getTabOffset() {
        // Scrolling to a tab's x plus this offset leaves the tab 50 dp from the row's left edge,
        // so at 3 px per dp the offset is -150.
        return -50 * density;
    }

    public List<IPagerFragment> getPagerFragments() {
        return pagerFragments;
    }

    public void selectPage(int index) {
        if (viewHolder != null) {
            viewHolder.viewPager.setCurrentItem(index, true);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.pager_host_fragment;
    }

    @Override
    public void initViews() {
        density = DensityUtil.dpToPx(1.0F);
        viewHolder = new ViewHolder(getRootView());
        titleScroller = new PagerTitleScroller<>(getActivity());
        adapter = new PagerFragmentAdapter(getChildFragmentManager());
        viewHolder.viewPager.setOnPageChangeListener(this);
        titleScroller.setOnTabClickListener(this);
        titleScroller.setOnIndexDrawListener(this);
        viewHolder.viewPager.setAdapter(adapter);
        viewHolder.titleScrollView.addView(titleScroller);
        viewHolder.titleScrollView.setClipChildren(false);
        viewHolder.titleScrollView.setClipToPadding(false);
        setupPages();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        DLog.log("onPageScrolled state="+state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        titleScroller.onPageScrolled(position ,positionOffset,positionOffsetPixels);
        int next = position + 1;
        // Scroll progress is split between the two tabs: at offset 0.25 from page 2, tab 2 gets
        // 0.75 and tab 3 gets 0.25, and the last page has no next tab.
        titleViews.get(position).onScrolling(1 - positionOffset);
        if (next < titleViews.size()) {
            titleViews.get(next).onScrolling(positionOffset);
        }
        updateScrollState(positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        T title = titleViews.get(position);
        // Every tab is cleared first, and each receives the selected page's tag rather than its
        // own; the loop runs over the page list, which has one title view per page.
        for (int i = 0;i < pagerFragments.size();i++) {
            titleViews.get(i).setSelected(false);
            titleViews.get(i).onPageSelected(false, pagerFragments.get(position).getPagerTag());
        }
        title.setSelected(true);
        title.onPageSelected(true, pagerFragments.get(position).getPagerTag());
        // Tags are matched by name, and the tab row scrolls to the selected title once for each
        // page whose name matches.
        for (int i = 0;i < pagerFragments.size();i++) {
            if (title.getPagerTag().name.equals(pagerFragments.get(i).getPagerTag().name)) {
                viewHolder.titleScrollView.smoothScrollTo((int)title.getX() + getTabOffset(), 0);
            }
        }
    }

    @Override
    public void onTabClick(T pagerTitleView) {
        //找到该位置
        for (int i = 0;i < pagerFragments.size();i++) {
            if (pagerTitleView.getPagerTag().name.equals(pagerFragments.get(i).getPagerTag().name)) {
                // A jump of more than one page counts as far.
                boolean farAway = Math.abs(i - viewHolder.viewPager.getCurrentItem()) > 1;
                // shouldSmoothScroll returns true by default, so every click animates; a subclass
                // returning false jumps straight to far pages and animates only to neighbours.
                if (!shouldSmoothScroll()) {
                    viewHolder.viewPager.setCurrentItem(i, !farAway);
                } else {
                    viewHolder.viewPager.setCurrentItem(i, true);
                }
            }
        }
    }

    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int index, float offsetPercent, int distancePerPixel) {
    }

    private void updateScrollState(float positionOffset) {
        // When the scroll settles at offset 0, the current tab is set to 1 and every other tab to
        // 0, clearing any partial values left from the drag.
        if (positionOffset == 0) {
            titleViews.get(currentIndex).onScrolling(1);
            for (int i = 0; i < titleViews.size(); i++) {
                if (currentIndex != i) titleViews.get(i).onScrolling(0);
            }
        }
    }

    public void setPagerFragments(List<IPagerFragment> fragments) {
        this.pagerFragments = fragments;
        // A null or empty list is stored, but the tabs, the adapter and the selection stay
        // unchanged.
        if (pagerFragments != null && !pagerFragments.isEmpty()) {
            titleViews.clear();
            for(IPagerFragment fragment : this.pagerFragments) {
                titleViews.add(createTitleView(fragment.getPagerTag(), fragment));
            }
            titleScroller.setTitleViews(titleViews);
            adapter.setFragments(this.pagerFragments);
            adapter.notifyDataSetChanged();
            // Clamps the index when the new list is shorter: index 4 with 3 pages becomes 2.
            if (currentIndex >= pagerFragments.size()) currentIndex = pagerFragments.size() - 1;
            onPageSelected(currentIndex);
        }
    }

    protected T createTitleView(PagerTag tag, Object pager) {
        // Reads T from the generic superclass of the runtime class and creates it with the context
        // through TypeUtils, so the subclass has to name a concrete title view type when it
        // extends PagerHostFragment.
        T view = (T) TypeUtils.createInstance((Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0], getContext());
        view.setPagerTag(tag);
        view.setPager(pager);
        return view;
    }

    protected boolean shouldSmoothScroll() {
        return true;
    }

    protected abstract void setupPages();

    public class ViewHolder {
        public HorizontalScrollView titleScrollView;
        public ViewPager viewPager;
        ViewHolder(View view) {
            titleScrollView = view.findViewById(R.id.title_view);
            viewPager = view.findViewById(R.id.view_pager);
        }
    }
}
