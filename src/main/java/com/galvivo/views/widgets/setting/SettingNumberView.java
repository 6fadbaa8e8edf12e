/*
 * Builds a horizontal row from a title TextView filling the spare width and an EditText for the
 * value. setDefaultValue shows the stored value, or the given default when none is stored, and
 * only then starts watching edits. Every later edit that parses as an int is written straight to
 * the default SharedPreferences under key().
 */
package com.galvivo.views.widgets.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: its title (android:text) and an editable number. The number is kept in the
 * default preferences under the row's id name; until the user edits it, the default given by the
 * screen is shown.
 */
public class SettingNumberView extends LinearLayout implements TextWatcher {
    protected final TextView titleView;
    protected final EditText valueView;

    public SettingNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Reads android:text from the XML attributes for the title; the TypedArray is recycled
        // once read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        titleView = new TextView(context);
        titleView.setText(a.getText(0));
        a.recycle();
        valueView = new EditText(context);
        valueView.setInputType(getInputType());
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    protected int getInputType() {
        return InputType.TYPE_CLASS_NUMBER;
    }

    protected SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    protected String key() {
        // A view with id max_count stores under "max_count"; every view without an id uses
        // "setting".
        return getId() == NO_ID ? "setting" : getResources().getResourceEntryName(getId());
    }

    public void setDefaultValue(int value) {
        // The watcher is detached while the text is set, so showing a value does not write the
        // default into the preferences; with 5 stored and a default of 3, 5 is shown.
        valueView.removeTextChangedListener(this);
        valueView.setText(String.valueOf(prefs().getInt(key(), value)));
        valueView.addTextChangedListener(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passes the state on to the EditText, which a LinearLayout's own enabled state does not
        // reach.
        valueView.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** A blank or non-numeric entry is not stored. */
    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Trimmed first, so " 12 " stores 12; the write is queued by apply.
            prefs().edit().putInt(key(), Integer.parseInt(s.toString().trim())).apply();
        } catch (NumberFormatException ignored) {
        }
    }
}
