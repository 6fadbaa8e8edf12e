/*
 * Fades a view in or out through AnimUtils and sets its visibility around the animation, so the
 * view ends either shown or GONE.
 */
package com.galvivo.player;

import android.view.View;

import com.galvivo.anim.AnimUtils;

/**
 * <p>Description: 动画辅助类</p>
 */

public class PlayerAnimHelper {
    /**
     * 动画切换
     */
    public static void animateVisibility(final View target, boolean isVisible) {
        if (target == null) {
            return;
        }
        // Cancels any running animation so the new fade starts from a settled view.
        target.clearAnimation();
        if (isVisible == false) {
            AnimUtils.fadeOut(target, new AnimUtils.AnimListener() {
                @Override
                public void onAnimStart(View view) {
                    super.onAnimStart(view);
                    // Fading out keeps the view visible while it animates and turns it GONE only
                    // at the end; a null target is ignored.
                    target.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimEnd(View view) {
                    super.onAnimEnd(view);
                    target.setVisibility(View.GONE);
                }
            });

        } else {
            AnimUtils.fadeIn(target, new AnimUtils.AnimListener() {
                @Override
                public void onAnimStart(View view) {
                    super.onAnimStart(view);
                    target.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimEnd(View view) {
                    super.onAnimEnd(view);
                    target.setVisibility(View.VISIBLE);
                }
            });
        }
    }

}
