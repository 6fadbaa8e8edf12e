/*
 * Overlays a progress bar or a message on the layout's own area. The two overlay views are created
 * on the first state change and added after the XML children. Every later change walks all
 * children, shows the content ones only in the content state, and picks which overlay to show.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Switches between its content (the children declared in XML) and a loading, empty or error
 * state drawn over the same area.
 */
public class StatefulLayout extends FrameLayout {
    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;

    private ProgressBar loadingView;
    private TextView messageView;
    /**
     * Starts as content, and nothing is hidden until one of the show methods is called.
     */
    private int state = STATE_CONTENT;

    public StatefulLayout(Context context) {
        super(context);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatefulLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLoading() {
        setState(STATE_LOADING);
    }

    public void showContent() {
        setState(STATE_CONTENT);
    }

    public void showEmpty() {
        setState(STATE_EMPTY);
    }

    public void showError() {
        setState(STATE_ERROR);
    }

    public int getState() {
        return state;
    }

    private void setState(int newState) {
        state = newState;
        // Creating the overlays lazily keeps them out of the child list until a state is first
        // set.
        if (loadingView == null) {
            loadingView = new ProgressBar(getContext());
            addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            messageView = new TextView(getContext());
            messageView.setGravity(Gravity.CENTER);
            addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // The content children stay in place and are only hidden, so their state survives.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != loadingView && child != messageView) {
                // Any child other than the two overlays counts as content, including views added
                // later from code.
                child.setVisibility(state == STATE_CONTENT ? VISIBLE : GONE);
            }
        }
        loadingView.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        messageView.setVisibility(state == STATE_EMPTY || state == STATE_ERROR ? VISIBLE : GONE);
        // Only the message text differs between empty and error; loading leaves the old text in
        // the hidden message view.
        if (state == STATE_EMPTY) {
            messageView.setText(R.string.state_empty);
        } else if (state == STATE_ERROR) {
            messageView.setText(R.string.state_error);
        }
    }
}
