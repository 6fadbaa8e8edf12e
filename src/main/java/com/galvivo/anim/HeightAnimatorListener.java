/*
 * Drives a view's layout height from a ValueAnimator whose values must be Integers, writing each
 * value into the layout params of the view held in viewRef. It calls onAnimStart when the value
 * equals startHeight, onAnimEnd when it equals endHeight, and onAnimUpdate on every frame, each
 * with target.
 */
package com.galvivo.anim;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

final class HeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
  View target;

  int startHeight;
  int endHeight;

  WeakReference viewRef;

  AnimUtils.AnimListener listener;

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    // Once viewRef is unset or its view is collected, frames are ignored.
    if (viewRef == null || viewRef.get() == null) {
      return;
    }

    int val = (Integer) animation.getAnimatedValue();
    View view = (View) viewRef.get();
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    layoutParams.height = val;
    view.setLayoutParams(layoutParams);

    if (startHeight == val) {
      if (listener != null) {
        listener.onAnimStart(target);
      }
    }

    if (endHeight == val) {
      if (listener != null) {
        listener.onAnimEnd(target);
      }
    }

    if (listener != null) {
      listener.onAnimUpdate(target, val);
    }
  }
}
