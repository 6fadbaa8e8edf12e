/*
 * Builds a tab button in code as an icon over a label and keeps both in step with the selected
 * state. Each appearance setter stores its value and calls update(), so the button can be
 * configured in any order, before or after selection. The plugin name and view class name are only
 * stored and handed back. setSelected is overridden so that every selection change, from a tap or
 * from outside, repaints the button.
 */
package com.galvivo.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One button of the bottom tab bar: an icon over a name. Its selected state is the checked
 * state and picks the checked or unchecked name, colour and icon. A tap asks the listener to
 * switch tabs; with no listener, or when the listener declines, the button selects itself.
 */
public class TabButtonLayout extends LinearLayout implements View.OnClickListener {
    private final ImageView iconView;
    private final TextView nameView;
    private int colorChecked = 0xFF000000;
    private int colorUnchecked = 0xFF888888;
    private String nameChecked;
    private String nameUnchecked;
    private int drawableChecked;
    private int drawableUnchecked;
    private String pluginName;
    private String pluginViewClassName;
    private OnTabSelectedListener onTabSelectedListener;

    public TabButtonLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 24 dp in pixels for the square icon.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        iconView = new ImageView(context);
        nameView = new TextView(context);
        nameView.setTextSize(11);
        addView(iconView, new LayoutParams(size, size));
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The button listens to its own taps. A later setOnClickListener call from outside would
        // replace this listener and stop the tab switching.
        setOnClickListener(this);
    }

    @Override
    public void setSelected(boolean selected) {
        // The base class stores the flag first, so update() reads the new value through
        // isSelected().
        super.setSelected(selected);
        update();
    }

    private void update() {
        boolean checked = isSelected();
        nameView.setText(checked ? nameChecked : nameUnchecked);
        nameView.setTextColor(checked ? colorChecked : colorUnchecked);
        int icon = checked ? drawableChecked : drawableUnchecked;
        // A zero resource id leaves the current image in place, which keeps an icon loaded by
        // setNetDrawable.
        if (icon != 0) {
            iconView.setImageResource(icon);
        }
    }

    public void setColorChecked(int color) {
        colorChecked = color;
        update();
    }

    public void setColorUnchecked(int color) {
        colorUnchecked = color;
        update();
    }

    public void setNameChecked(String name) {
        nameChecked = name;
        update();
    }

    public void setNameUnchecked(String name) {
        nameUnchecked = name;
        update();
    }

    public void setDrawableChecked(int resId) {
        drawableChecked = resId;
        update();
    }

    public void setDrawableUnchecked(int resId) {
        drawableUnchecked = resId;
        update();
    }

    /** One icon from the network for both states. */
    public void setNetDrawable(String url) {
        drawableChecked = 0;
        // Clearing both ids stops a later update() from replacing the network image with a
        // resource icon.
        drawableUnchecked = 0;
        Glide.with(getContext()).load(url).into(iconView);
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getPluginViewClassName() {
        return pluginViewClassName;
    }

    public void setPluginViewClassName(String pluginViewClassName) {
        this.pluginViewClassName = pluginViewClassName;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A listener returns true when it has handled the switch itself; false, or no listener at
        // all, falls back to selecting this button. Nothing here deselects the other tabs.
        if (onTabSelectedListener == null || !onTabSelectedListener.onTabSelected(this)) {
            setSelected(true);
        }
    }

    public interface OnTabSelectedListener {
        boolean onTabSelected(TabButtonLayout tabButton);
    }
}
