/*
 * Static helpers that start view animations: scale pops and bounces, fades, rotations and vertical
 * slides. Most helpers build one android.view.animation object, wrap it in an AnimationSet, start
 * it on the view and pass its start and end callbacks to an optional AnimListener. rotate returns
 * its animation, so decelerateRotation can later find it through view.getAnimation and wind it
 * down. The boolean helpers return false on every path, so their result carries no information.
 */
package com.galvivo.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimUtils {
  /**
   * No-op adapter, so callers override only the callbacks they need. No helper in this class calls
   * onAnimUpdate; HeightAnimatorListener uses it to pass the current height.
   */
  public static abstract class AnimListener {
    public void onAnimStart(final View view) {

    }

    public void onAnimEnd(View view) {

    }

    public void onAnimUpdate(View view, int value) {

    }
  }

  /**
   * 弹入效果
   */
  public static Animation popIn(final View view, final AnimListener listener) {
    // Grows both axes from 80% to full size over 200 ms, pivoting on the view's centre (0.5 of its
    // own size).
    ScaleAnimation s =
        new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
    s.setDuration(200);
    s.startNow();
    s.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
        if (null != listener) {
          listener.onAnimStart(view);
        }
      }

      @Override public void onAnimationEnd(Animation animation) {
        if (null != listener) {
          listener.onAnimEnd(view);
        }
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });

    // Passing true makes the set share its own interpolator with the child.
    AnimationSet set = new AnimationSet(true);
    set.addAnimation(s);

    view.startAnimation(set);
    set.start();

    // Returns the child ScaleAnimation, not the set that is actually running on the view.
    return s;
  }

  /**
   * Short press effect: 94% back to full size in 120 ms, with no listener.
   */
  public static boolean bounce(View view) {
    ScaleAnimation s = new ScaleAnimation(0.94f, 1.0f, 0.94f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    s.setDuration(120);
    s.startNow();

    AnimationSet set = new AnimationSet(true);
    set.addAnimation(s);
    view.startAnimation(set);
    set.start();

    return false;
  }

  public static boolean fadeOut(final View view, AnimListener listener) {
    return AnimUtils.fadeOut(view, 200, listener);
  }

  /**
   * Example: a scale of 0.5 grows the view from half size to full in 120 ms, while a scale above 1
   * shrinks it down to full size instead.
   */
  public static boolean scaleFrom(View view, float scale) {
    ScaleAnimation s =
        new ScaleAnimation(scale, 1.0f, scale, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
    s.setDuration(120);
    s.startNow();

    AnimationSet set = new AnimationSet(true);
    set.addAnimation(s);
    view.startAnimation(set);
    set.start();

    return false;
  }

  /**
   * A null view returns false at once. No fill-after is set, so when the fade ends the view is
   * drawn fully opaque again unless the listener hides it.
   */
  public static boolean fadeOut(final View view, long duration, final AnimListener listener) {
    if (view == null) {
      return false;
    }
    final AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
    alpha.setDuration(duration);
    alpha.startNow();
    alpha.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
        if (null != listener) {
          listener.onAnimStart(view);
        }
      }

      @Override public void onAnimationEnd(Animation animation) {
        if (null != listener) {
          listener.onAnimEnd(view);
        }
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });

    AnimationSet set = new AnimationSet(true);
    set.addAnimation(alpha);

    view.startAnimation(set);
    set.start();

    return false;
  }

  /**
   * Acts only when the view's current animation is a RotateAnimation, and only at that animation's
   * next repeat. It therefore needs a repeating rotation, such as rotate with loop true. It
   * replaces any listener already set on that animation.
   */
  public static void decelerateRotation(final View view) {
    if (view.getAnimation() == null) {
      return;
    }
    Animation current = view.getAnimation();
    if (!(current instanceof RotateAnimation)) {
      return;
    }
    final RotateAnimation animation = (RotateAnimation) current;
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation anim) {
      }

      @Override public void onAnimationEnd(Animation anim) {
      }

      @Override public void onAnimationRepeat(Animation anim) {
        // Stops the looping turn and starts a single turn of the same duration that slows to a
        // stop.
        anim.cancel();
        // 以减速插值器再转一圈
        RotateAnimation anim2 = AnimUtils.rotate(view, anim.getDuration(), false);
        anim2.setInterpolator(new DecelerateInterpolator());
      }
    });
  }

  public static boolean fadeIn(final View view, final AnimListener listener) {
    return AnimUtils.fadeIn(view, 200, listener);
  }

  /**
   * A null view returns false at once.
   */
  public static boolean fadeIn(final View view, long duration, final AnimListener listener) {
    if (view == null) {
      return false;
    }
    final AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
    alpha.setDuration(duration);
    alpha.startNow();
    alpha.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
        if (null != listener) {
          listener.onAnimStart(view);
        }
      }

      @Override public void onAnimationEnd(Animation animation) {
        if (null != listener) {
          listener.onAnimEnd(view);
        }
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });

    AnimationSet set = new AnimationSet(true);
    set.addAnimation(alpha);

    view.startAnimation(set);
    set.start();

    return false;
  }

  /**
   * The pivot is the centre in pixels, using integer division; for example, a width of 101 gives a
   * pivot of 50. setPivotX and setPivotY also change the view's own pivot, and that pivot stays
   * after the animation for later property transforms such as setScaleX.
   */
  public static void spin(View view) {
    view.setPivotX(view.getWidth() / 2);
    view.setPivotY(view.getHeight() / 2);
    RotateAnimation rotate =
        new RotateAnimation(0, 360, view.getPivotX(), view.getPivotY());
    rotate.setDuration(300);
    rotate.setInterpolator(new LinearInterpolator());

    view.startAnimation(rotate);
  }

  /**
   * startY and endY are pixel offsets from the view's laid-out position. Fill-after keeps the view
   * drawn at endY, while its layout position and touch area stay where they were.
   */
  public static TranslateAnimation slideVertical(View view, int startY, int endY) {
    TranslateAnimation translateAnimation = new TranslateAnimation(
        0,
        0,
        startY, endY
    );

    translateAnimation.setDuration(300);
    translateAnimation.setFillAfter(true);
    translateAnimation.setInterpolator(new LinearInterpolator());

    view.startAnimation(translateAnimation);
    return translateAnimation;
  }

  /**
   * Same slide as the overload above, but listener must be non-null, because its callbacks are
   * called without a check.
   */
  public static TranslateAnimation slideVertical(final View view, int startY, int endY,
      final AnimListener listener) {
    TranslateAnimation animation = new TranslateAnimation(0, 0, startY, endY);
    animation.setDuration(300);
    animation.setFillAfter(true);
    animation.setInterpolator(new LinearInterpolator());
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
        listener.onAnimStart(view);
      }

      @Override public void onAnimationEnd(Animation animation) {
        listener.onAnimEnd(view);
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });

    view.startAnimation(animation);
    return animation;
  }

  /**
   * With loop true the turn repeats forever; with loop false it turns once. The pivot is handled
   * as in spin.
   */
  public static RotateAnimation rotate(View view, long duration, boolean loop) {
    view.setPivotX(view.getWidth() / 2);
    view.setPivotY(view.getHeight() / 2);
    RotateAnimation rotate =
        new RotateAnimation(0, 360, view.getPivotX(), view.getPivotY());
    rotate.setDuration(duration);
    rotate.setRepeatCount(loop ? Animation.INFINITE : 0);
    rotate.setFillAfter(true);
    rotate.setInterpolator(new LinearInterpolator());

    view.startAnimation(rotate);
    return rotate;
  }

  /**
   * Scales both axes from from to to around the centre over 200 ms. Without fill-after, the view
   * returns to its normal size once the animation ends.
   */
  public static Animation scale(final View view, float from, float to,
      final AnimListener listener) {
    ScaleAnimation s =
        new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
    s.setDuration(200);
    s.startNow();
    s.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {
        if (null != listener) {
          listener.onAnimStart(view);
        }
      }

      @Override public void onAnimationEnd(Animation animation) {
        if (null != listener) {
          listener.onAnimEnd(view);
        }
      }

      @Override public void onAnimationRepeat(Animation animation) {
      }
    });

    AnimationSet set = new AnimationSet(true);
    set.addAnimation(s);

    view.startAnimation(set);
    set.start();

    return s;
  }
}
