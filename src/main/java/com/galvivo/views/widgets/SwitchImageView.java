/*
 * An ImageView that stores an on/off state as its selected state and, once a listener is set,
 * toggles it on each click.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Two-state image button; the state is the selected state, so a selector drawable shows it.
 * With an {@link OnSwitcherListener} set, a click flips the state and reports it.
 */
public class SwitchImageView extends ImageView {
    private OnSwitcherListener switcherListener;

    public SwitchImageView(Context context) {
        super(context);
    }

    public SwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSwitchStatus(boolean open) {
        setSelected(open);
    }

    public boolean getSwitchStatus() {
        return isSelected();
    }

    public void setOnSwitcherListener(OnSwitcherListener listener) {
        switcherListener = listener;
        // Makes taps reach performClick even where the image is not clickable by default.
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        if (switcherListener != null) {
            // The state flips before the listener runs, so it receives the new value; with no
            // listener a click leaves the state alone.
            setSwitchStatus(!getSwitchStatus());
            switcherListener.onSwitch(getSwitchStatus());
        }
        return super.performClick();
    }

    public interface OnSwitcherListener {
        void onSwitch(boolean isOpen);
    }
}
