/*
 * Animates a view between two layouts, here a list slot and a floating slot, by interpolating
 * translation and layout size over 600 ms. captureViewState must run first: it records the view's
 * current on-screen location and size, which both animations read. animateToList moves from the
 * start translation and original size to the captured location and size. animateToFloat goes from
 * the captured translation and size back toward the original ones. The animating flag is true
 * between the start and end of either animation.
 */
package com.galvivo.player.list_video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ListFloatAnimHelper {

    /**
     * The start and original values are the list-side endpoint, and the current and target values
     * are the captured endpoint. translation holds the view's offset at the captured point.
     */
    private float startTranslationX, startTranslationY;
    private int originalWidth, originalHeight, targetWidth, targetHeight;
    private int[] originalLocation, currentLocation;
    private float[] translation;
    /**
     * Public, so callers can test it to avoid starting overlapping animations.
     */
    public boolean animating;
    /**
     * Each flag turns its animation into a no-op when false. Both start enabled.
     */
    private boolean toListEnabled, toFloatEnabled;



    /**
     * Both locations start at (0,0), all sizes start at 0, and both directions start enabled.
     */
    public ListFloatAnimHelper(Activity context) {
        originalWidth = originalHeight = targetWidth = targetHeight = 0;
        originalLocation = new int[2];
        currentLocation = new int[2];
        translation = new float[2];
        toListEnabled = toFloatEnabled = true;
    }


    /**
     * Must be called before either animate method, because they read currentLocation, translation
     * and the target size from this capture.
     */
    public void captureViewState(View view) {
        targetWidth = view.getWidth();
        targetHeight = view.getHeight();
        view.getLocationOnScreen(currentLocation);
        int deviationX = currentLocation[0] - originalLocation[0];
        int deviationY = currentLocation[1] - originalLocation[1];
        translation[0] = startTranslationX + deviationX;
        translation[1] = startTranslationY + deviationY;
    }


    /**
     * Interpolates over 600 ms from the original size and start translation toward the captured
     * size and location, then calls the listener.
     */
    public void animateToList(final View view, final OnTransformStateListener listener) {
        if (!toListEnabled) return;
        final int deviationX = currentLocation[0] - originalLocation[0];
        final int deviationY = currentLocation[1] - originalLocation[1];

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // For example, currentLocation (40,500) and originalLocation (0,300) give a
                // deviation of (40,200). At value 0.5 the translation is start + (20,100).
                view.setTranslationX(startTranslationX + deviationX * value);
                view.setTranslationY(startTranslationY + deviationY * value);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // For example, going from an original 1080x608 to a target 320x180, at value 0.5
                // the width is 700 and the height is 394.
                layoutParams.width = (int) (originalWidth + (targetWidth - originalWidth) * value);
                layoutParams.height = (int) (originalHeight + (targetHeight - originalHeight) * value);
                view.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener must be non-null. It is called before the translation is reset to
                // zero, so the view is expected to sit at its new layout position by then.
                super.onAnimationEnd(animation);
                animating = false;
                listener.onTransformFinished();
                view.setTranslationX(0);
                view.setTranslationY(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });
        animator.setDuration(600);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }


    /**
     * The reverse of animateToList. The translation starts from the captured translation and moves
     * by original minus current location, and the size goes from the target back to the original.
     * The translation is not reset at the end.
     */
    public void animateToFloat(final View view, final OnTransformStateListener listener) {
        if (!toFloatEnabled) return;
        final int deviationX = originalLocation[0] - currentLocation[0];
        final int deviationY = originalLocation[1] - currentLocation[1];
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // With the same locations as above, the deviation is (-40,-200), so at value 1 the
                // view sits at translation + (-40,-200).
                view.setTranslationX(translation[0] + deviationX * value);
                view.setTranslationY(translation[1] + deviationY * value);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = (int) (targetWidth + (originalWidth - targetWidth) * value);
                layoutParams.height = (int) (targetHeight + (originalHeight - targetHeight) * value);
                view.setLayoutParams(layoutParams);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                listener.onTransformFinished();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationPause(Animator animation) {
                super.onAnimationPause(animation);
            }

            @Override
            public void onAnimationResume(Animator animation) {
                super.onAnimationResume(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });
        animator.setDuration(600);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }


    /**
     * Lets callers disable the float animation, for example while a float transition is not
     * allowed.
     */
    public void setToFloatEnabled(boolean toFloatEnabled) {
        this.toFloatEnabled = toFloatEnabled;
    }

    public void setToListEnabled(boolean toListEnabled) {
        this.toListEnabled = toListEnabled;
    }


    /**
     * Called once when an animation reaches its end.
     */
    public interface OnTransformStateListener {
        void onTransformFinished();
    }
}
