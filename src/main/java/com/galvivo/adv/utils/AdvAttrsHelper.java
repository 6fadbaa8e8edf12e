/*
 * Reads the position_id attribute of the AdvCommon styleable from a view's attributes, defaulting
 * to 0; the no-argument constructor or null attributes leave 0.
 */
package com.galvivo.adv.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.galvivo.adv.R;

import lombok.Getter;

public class AdvAttrsHelper {

    @Getter
    private int position = 0;

    public AdvAttrsHelper() {
    }

    public AdvAttrsHelper(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AdvCommon);
        position = array.getInt(R.styleable.AdvCommon_position_id, 0);
        array.recycle();
    }

}
