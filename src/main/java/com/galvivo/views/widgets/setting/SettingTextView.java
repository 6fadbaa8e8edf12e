/*
 * Reuses SettingNumberView unchanged except for the keyboard input type it reports through
 * getInputType.
 */
package com.galvivo.views.widgets.setting;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * A settings row for a larger number, such as a time or a speed, typed freely as a decimal
 * value; stored like SettingNumberView.
 */
public class SettingTextView extends SettingNumberView {
    public SettingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInputType() {
        // Number class with the signed flag: digits and a leading minus sign can be typed.
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
    }
}
