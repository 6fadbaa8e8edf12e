/*
 * Base class for one title tab. The constructor inflates the subclass's layout into this
 * FrameLayout before calling initView, so initView can find its child views. The host gives each
 * tab its PagerTag, which also triggers onSetPagerTag, and its page object. It then calls
 * onPageSelected on every tab when the page changes, and onScrolling with a 0..1 progress while
 * swiping; mixColors serves for fading a tab's colours with that progress.
 */
package com.galvivo.views.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One tab of a pager's title row. It inflates getLayoutId(), is told its PagerTag, the selected
 * page, and the scroll progress towards it (1 = fully current, 0 = away).
 */
public abstract class PagerTitleView extends FrameLayout {
    private PagerTag pagerTag;
    private Object pager;

    public PagerTitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void onSetPagerTag(PagerTag pagerTag);

    public abstract void onPageSelected(Boolean selected, PagerTag pagerTag);

    public void onScrolling(float progress) {
    }

    /** Share of the screen width this tab takes; 0 or less keeps the measured width. */
    public float getMeasureWidthPercent() {
        return 0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float percent = getMeasureWidthPercent();
        if (percent > 0) {
            // Forces an exact width as a share of the screen: with a 1080-pixel-wide display and
            // 0.25 the tab is 270 pixels wide, whatever its content asks.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * percent);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setPagerTag(PagerTag pagerTag) {
        this.pagerTag = pagerTag;
        onSetPagerTag(pagerTag);
    }

    public PagerTag getPagerTag() {
        return pagerTag;
    }

    /** The page (fragment or layout) this tab stands for. */
    public void setPager(Object pager) {
        this.pager = pager;
    }

    public Object getPager() {
        return pager;
    }

    /**
     * Mixes two ARGB colours channel by channel: ratio 1 gives color1, 0 gives color2.
     */
    public static int mixColors(int color1, int color2, float ratio) {
        float inverse = 1f - ratio;
        // Each channel is a weighted average; ratio 0.5 of 0xFF000000 and 0xFFFFFFFF gives 127 for
        // red, green and blue, so 0xFF7F7F7F.
        int a = (int) (((color1 >>> 24) & 0xff) * ratio + ((color2 >>> 24) & 0xff) * inverse);
        int r = (int) (((color1 >> 16) & 0xff) * ratio + ((color2 >> 16) & 0xff) * inverse);
        int g = (int) (((color1 >> 8) & 0xff) * ratio + ((color2 >> 8) & 0xff) * inverse);
        int b = (int) ((color1 & 0xff) * ratio + (color2 & 0xff) * inverse);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
