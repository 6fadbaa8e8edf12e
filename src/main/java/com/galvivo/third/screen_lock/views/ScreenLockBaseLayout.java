/*
 * Base RelativeLayout that, during construction, works out one dp in pixels, inflates the
 * subclass's layout into itself and passes the root to bindViews. getLayoutId and bindViews run
 * from this superclass constructor, before any subclass field initialisers, so subclass fields are
 * still at their default values inside those hooks.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class ScreenLockBaseLayout extends RelativeLayout {

    private View contentView;

    private int layoutId;
    protected int unitPx = 1;

    public ScreenLockBaseLayout(Context context) {
        super(context);
        init();
    }

    private void init() {
        unitPx = dpToPx(getContext(), 1);
        layoutId = getLayoutId();
        // -1 means there is no layout to inflate; contentView then stays null and bindViews
        // receives null.
        if(layoutId != -1){
            // Because this layout is passed as the root, the inflated views are attached to it and
            // inflate returns this layout itself.
            contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        }

        bindViews(contentView);
    }

    protected abstract void bindViews(View rootView);

    public abstract int getLayoutId();

    public ScreenLockBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 1dp gives
        // 3.25, which becomes 3.
        return (int) ((float) dp * density + 0.5F);
    }

    public ScreenLockBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public String getStringById(int id) {
        return getResources().getString(id);
    }
}
