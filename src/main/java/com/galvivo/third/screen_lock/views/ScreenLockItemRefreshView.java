/*
 * A header item whose icon can spin. startRotate builds the rotation once and starts it on the
 * icon; init cancels it, resets it and clears it from the icon. bindViews finds the icon and
 * builds an AttrsModel placed 10 unitPx below the header height range at full opacity.
 * getTargetModel returns null rather than that model.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.galvivo.third.R;

public class ScreenLockItemRefreshView extends ScreenLockBaseItemView {

    private RotateAnimation rotateAnimation;
    private float           headerMaxHeight;
    private float           headerMinHeight;
    private float           headerRange;
    private View            rotateView;
    private AttrsModel      attrsModel;

    public ScreenLockItemRefreshView(Context context) {
        super(context);
    }

    public ScreenLockItemRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void animateTo(float progress) {
        super.animateTo(progress);
    }

    public void init() {
        // Requires startRotate to have run first, since rotateAnimation is only created there.
        rotateAnimation.cancel();
        rotateAnimation.reset();
        rotateView.clearAnimation();
    }

    @Override
    protected AttrsModel getTargetModel() {
        return null;
    }

    @Override
    protected void bindViews(View viewRoot) {
        // The icon that startRotate and init act on.
        rotateView = viewRoot.findViewById(R.id.iv_rotate);
        headerMaxHeight = getResources().getDimension(R.dimen.screen_lock_header_max_height);
        headerMinHeight = getResources().getDimension(R.dimen.screen_lock_header_min_height);
        headerRange = headerMaxHeight - headerMinHeight;
        attrsModel = new AttrsModel();
        // headerRange is the difference between the maximum and minimum header heights.
        attrsModel.y = headerRange + unitPx * 10;
        attrsModel.alpha = 1f;
    }

    public void startRotate() {
        // Built lazily and reused, so the pivot is whatever the icon reported on the first start.
        if (rotateAnimation == null) {
            // From 0 to -360 degrees turns counter-clockwise, and it is given in absolute pixels
            // around the icon's pivot.
            rotateAnimation = new RotateAnimation(0, -360, rotateView.getPivotX(), rotateView.getPivotY());
            rotateAnimation.setDuration(1000L);
            // With INFINITE repeats, a one-second period and a linear interpolator, the spin is
            // steady until init stops it.
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        rotateView.startAnimation(rotateAnimation);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_lock_refresh_view;
    }
}
