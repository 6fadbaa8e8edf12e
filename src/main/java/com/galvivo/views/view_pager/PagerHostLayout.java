/*
 * bindViews creates the title row inside title_view, listens to the ViewPager and then calls
 * initPagers, where the subclass hands its page views to addPagers. addPagers builds one title per
 * page, gives the list to the row, and sets an adapter that puts the page views themselves into
 * the ViewPager. From then on the ViewPager drives the titles through onPageScrolled and
 * onPageSelected, while a tap on a title drives the ViewPager through onTabClick; titleViews and
 * the page list share indexes.
 */
package com.galvivo.views.view_pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.BaseLayout;
import com.galvivo.views.R;
import com.galvivo.views.fragment.PagerTitleView;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * The view counterpart of PagerHostFragment: a ViewPager of IPagerLayout views under a row of
 * title views of type T (made through T's (Context) constructor, so a subclass must extend
 * PagerHostLayout with a concrete T). Its layout holds title_view (a HorizontalScrollView) and
 * view_pager; subclasses fill pagerLayouts in initPagers() and hand them to addPagers().
 */
public abstract class PagerHostLayout<T extends PagerTitleView> extends BaseLayout
        implements ViewPager.OnPageChangeListener, com.galvivo.views.fragment.PagerTitleScroller.OnTabClickListener<T> {
    protected List<IPagerLayout> pagerLayouts;
    protected ViewPager viewPager;
    protected PagerTitleScroller<T> titleScroller;
    protected List<T> titleViews;

    public PagerHostLayout(Context context) {
        super(context);
    }

    public PagerHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerHostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindViews(View rootView) {
        viewPager = findViewById(R.id.view_pager);
        // The row and its tab listener must exist before initPagers runs, since addPagers fills
        // the row.
        titleScroller = new PagerTitleScroller<>(getContext());
        titleScroller.setOnTabClickListener(this);
        ((HorizontalScrollView) findViewById(R.id.title_view)).addView(titleScroller);
        viewPager.addOnPageChangeListener(this);
        initPagers();
    }

    protected abstract void initPagers();

    protected void addPagers(final List<IPagerLayout> pagers) {
        titleViews = new ArrayList<>();
        for (IPagerLayout pager : pagers) {
            T title = createTitleView();
            // The page's tag is read now, so it must be set before addPagers; a later change does
            // not reach the title.
            title.setPagerTag(pager.getPagerTag());
            title.setPager(pager);
            titleViews.add(title);
        }
        titleScroller.setTitleViews(titleViews);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pagers.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each IPagerLayout must itself be a View; the page object is the view, which is
                // why isViewFromObject compares by identity.
                View page = (View) pagers.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Marks the starting tab straight away instead of waiting for the first page change.
        onPageSelected(viewPager.getCurrentItem());
    }

    @SuppressWarnings("unchecked")
    private T createTitleView() {
        Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            return type.getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            throw new IllegalStateException("cannot create title view " + type, e);
        }
    }

    @Override
    public void onTabClick(T titleView) {
        // Identity lookup of the tapped tab; -1, for a view not in this list, is ignored.
        int index = titleViews.indexOf(titleView);
        if (index >= 0) {
            viewPager.setCurrentItem(index, true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        titleScroller.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // With position 1 and offset 0.3, tab 1 gets 0.7 and tab 2 gets 0.3; on the last page
        // there is no next tab.
        titleViews.get(position).onScrolling(1 - positionOffset);
        if (position + 1 < titleViews.size()) {
            titleViews.get(position + 1).onScrolling(positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Ignores calls made before addPagers or with an index past the last tab.
        if (titleViews == null || position >= titleViews.size()) return;
        for (int i = 0; i < titleViews.size(); i++) {
            T title = titleViews.get(i);
            title.setSelected(i == position);
            // Every tab receives the selected page's tag, not its own, together with whether it is
            // the selected one.
            title.onPageSelected(i == position, titleViews.get(position).getPagerTag());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
