/*
 * Abstract FrameLayout base for editor views. Every constructor calls initView, which sets dpUnit,
 * inflates getLayoutId into this layout and hands the result to onContentInflated. These hooks run
 * inside the superclass constructor, so subclass overrides execute before the subclass's own field
 * initializers.
 */
package com.galvivo.richeditor.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

public abstract class BaseLayout extends FrameLayout {
    // 1dp in pixels
    protected int dpUnit = 1;

    private View contentView;

    public BaseLayout(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        dpUnit = dpToPx(getContext(),1);
        // Inflating with this as the root attaches the layout's views and returns this FrameLayout
        // itself, not the layout file's top view.
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        onContentInflated(contentView);
    }

    /**
     * 初始化
     * @param contentView
     */
    protected abstract void onContentInflated(View contentView);

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @ColorInt
    protected int resolveColor(int colorRes) {
        // Looks the color up through Resources with no theme applied.
        return getResources().getColor(colorRes);
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: at density 2.75, 1 dp gives 2.75 + 0.5 = 3.25,
        // which truncates to 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public abstract int getLayoutId();

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
