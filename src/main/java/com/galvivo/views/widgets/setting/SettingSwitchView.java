/*
 * A horizontal settings row: a title from android:text, then a Switch. Every change to the switch,
 * including setChecked from code, is written to the default SharedPreferences under key() and
 * passed to the listener. onFinishInflate restores the stored value, with android:checked as the
 * default. Because the switch starts off, that restore runs the change handler only when the value
 * is on.
 */
package com.galvivo.views.widgets.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * A settings row with an on/off switch. The state is kept in the default preferences under the
 * row's id name (off until first set) and each change is reported to the listener.
 */
public class SettingSwitchView extends LinearLayout {
    private final Switch switchView;
    private OnSwitchStatusListener mOnSwitchStatusListener;
    /** Shown until the row is first set: the row's android:checked, else off. */
    private final boolean defaultOn;

    public SettingSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Index 0 of the TypedArray is android:checked and index 1 is android:text, following this
        // array's order, so reordering the array means changing both reads.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.checked, android.R.attr.text});
        defaultOn = a.getBoolean(0, false);
        TextView titleView = new TextView(context);
        titleView.setText(a.getText(1));
        a.recycle();
        switchView = new Switch(context);
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(switchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        switchView.setOnCheckedChangeListener((b, checked) -> {
            prefs().edit().putBoolean(key(), checked).apply();
            if (mOnSwitchStatusListener != null) mOnSwitchStatusListener.onSwitchStatusChanged(checked);
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only XML inflation calls this, so a row built in code is never restored from
        // preferences.
        switchView.setChecked(prefs().getBoolean(key(), defaultOn));
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    private String key() {
        // Every row without an id shares the key setting_switch. Otherwise the id's entry name is
        // the key, so rows with the same id name in different layouts share one stored value.
        return getId() == NO_ID ? "setting_switch" : getResources().getResourceEntryName(getId());
    }

    public boolean status() {
        return switchView.isChecked();
    }

    public void setMOnSwitchStatusListener(OnSwitchStatusListener listener) {
        mOnSwitchStatusListener = listener;
    }

    public interface OnSwitchStatusListener {
        void onSwitchStatusChanged(boolean status);
    }
}
