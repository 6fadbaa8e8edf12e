/*
 * Moves itself by translationY over 200 ms. openDrawer makes it visible one height below its place
 * and slides it to 0; closeDrawer slides it back down and sets it GONE at the end.
 */
package com.galvivo.views.widgets.drawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A panel that slides up from its bottom edge when opened and slides back down (then hides) when
 * closed; the listener is told once the slide is over.
 */
public class DrawerView extends FrameLayout {
    public DrawerView(Context context) {
        super(context);
    }

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void openDrawer(final DrawerListener listener) {
        setVisibility(VISIBLE);
        // Before its first layout the height is 0, so the view appears without sliding.
        setTranslationY(getHeight());
        animate().translationY(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) listener.onOpened(DrawerView.this);
            }
        }).start();
    }

    public void closeDrawer(final DrawerListener listener) {
        animate().translationY(getHeight()).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden only after the slide, so it stays visible while moving out.
                setVisibility(GONE);
                if (listener != null) listener.onClosed(DrawerView.this);
            }
        }).start();
    }
}
