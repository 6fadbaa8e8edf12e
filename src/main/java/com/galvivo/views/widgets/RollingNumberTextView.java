/*
 * Formats an int into the decorate text and shows it; setNumber can animate through the values in
 * between over 300 ms, redrawing the text on each animator frame.
 */
package com.galvivo.views.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows a number inside a decorate text (a format with one %d, e.g. "%d found"); setNumber may
 * roll the shown value from the current number to the new one.
 */
public class RollingNumberTextView extends TextView {
    private String decorateContent = "%d";
    private int currentNumber;
    private ValueAnimator animator;

    public RollingNumberTextView(Context context) {
        super(context);
    }

    public RollingNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDecorateContent(String content) {
        decorateContent = content;
        show(currentNumber);
    }

    public void setCurrentNumber(int number) {
        currentNumber = number;
        show(number);
    }

    public int getCurrentNumber() {
        return currentNumber;
    }

    public void setNumber(int number, boolean animate) {
        // A running roll is stopped so that two animators don't write the text at once.
        if (animator != null) {
            animator.cancel();
        }
        int from = currentNumber;
        // The target is stored at once, so getCurrentNumber and the next roll start from it, not
        // from the value on screen.
        currentNumber = number;
        if (!animate || from == number) {
            show(number);
            return;
        }
        animator = ValueAnimator.ofInt(from, number);
        animator.setDuration(300);
        animator.addUpdateListener(a -> show((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private void show(int number) {
        // The decorate text needs one integer conversion, such as %d.
        setText(String.format(decorateContent, number));
    }
}
