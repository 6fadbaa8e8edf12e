/*
 * Base for lock-screen items that animate from their laid-out state toward a target state supplied
 * by subclasses. currentModel records alpha and scale at construction and the position after every
 * layout. animateTo(f) interpolates each attribute toward getTargetModel() and applies only the
 * attributes that actually differ.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;

public abstract class ScreenLockBaseItemView extends ScreenLockBaseLayout {

    /**
     * For x and y this holds translation offsets from the laid-out position, not absolute
     * coordinates.
     */
    protected AttrsModel interpolatedModel = new AttrsModel();
    protected AttrsModel currentModel = new AttrsModel();


    private void init() {
        currentModel.alpha = getAlpha();
        currentModel.scaleX = getScaleX();
        currentModel.scaleY = getScaleY();
    }

    public ScreenLockBaseItemView(Context context) {
        super(context);
        init();
    }

    public ScreenLockBaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenLockBaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected abstract AttrsModel getTargetModel();

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (currentModel != null) {
            // Refreshed on every layout, so translations are always measured from where the view
            // was last placed.
            currentModel.x = getLeft();
            currentModel.y = getTop();
        }
    }


    /**
     * f runs from 0 (current state) to 1 (target). With current alpha 1, target 0 and f = 0.25,
     * alpha becomes 0.75. With current x 100, target 40 and f = 0.5, translationX becomes -30.
     */
    public void animateTo(float f) {
        AttrsModel targetModel = getTargetModel();
        if (currentModel == null || targetModel == null) {
            return;
        }
        interpolatedModel.x = (targetModel.x - currentModel.x) * f;
        interpolatedModel.y = (targetModel.y - currentModel.y) * f;
        interpolatedModel.alpha = currentModel.alpha + (targetModel.alpha - currentModel.alpha) * f;
        interpolatedModel.scaleX = currentModel.scaleX + (targetModel.scaleX - currentModel.scaleX) * f;
        interpolatedModel.scaleY = currentModel.scaleY + (targetModel.scaleY - currentModel.scaleY) * f;

        // Float.MAX_VALUE, the AttrsModel default, means "leave this axis alone". A target built
        // with the no-argument constructor therefore animates only alpha and scale.
        if (targetModel.x - currentModel.x != 0 && targetModel.x != Float.MAX_VALUE) {
            setTranslationX(interpolatedModel.x);
        }

        if (targetModel.y - currentModel.y != 0 && targetModel.y != Float.MAX_VALUE) {
            setTranslationY(interpolatedModel.y);
        }

        if (targetModel.alpha - currentModel.alpha != 0) {
            setAlpha(interpolatedModel.alpha);
        }

        if (targetModel.scaleX - currentModel.scaleX != 0) {
            setScaleX(interpolatedModel.scaleX);
        }

        if (targetModel.scaleY - currentModel.scaleY != 0) {
            setScaleY(interpolatedModel.scaleY);
        }
    }

    protected class AttrsModel {
        public float x = Float.MAX_VALUE;
        public float y = Float.MAX_VALUE;
        public float alpha = 1;
        public float scaleX = 1;
        public float scaleY = 1;

        public AttrsModel(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public AttrsModel() {
        }
    }
}
