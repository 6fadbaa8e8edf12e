/*
 * The constructor registers the listener on the content view's layout pass. On every global layout
 * it measures how far the visible window frame stops short of the root view's bottom. The shown
 * field is null until the first layout and then holds the last state. Because of this, the
 * listener hears the first measurement and after that only real flips.
 */
package com.galvivo.richeditor.views;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard shows or hides, from the visible part of the Activity's window:
 * more than a quarter of the screen hidden at the bottom counts as a keyboard. The first layout
 * reports the state it finds; later ones only changes.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        void onKeyboardChanged(boolean isShow, int keyboardHeight);
    }

    private final View contentView;
    private KeyBoardListener keyBoardListener;
    private Boolean shown;

    public KeyboardChangeListener(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        keyBoardListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = contentView.getRootView().getHeight();
        // The gap is clamped at zero. With a root height of 2000 and a visible bottom of 1200, the
        // gap is 800, which is above 2000 / 4 = 500, so the keyboard counts as shown.
        int keyboardHeight = Math.max(0, screenHeight - visible.bottom);
        boolean isShow = keyboardHeight > screenHeight / 4;
        if (shown != null && shown == isShow) return;
        shown = isShow;
        if (keyBoardListener != null) {
            keyBoardListener.onKeyboardChanged(isShow, isShow ? keyboardHeight : 0);
        }
    }
}
