/*
 * Plain TextView subclass with only the two standard constructors and no behaviour of its own.
 */
package com.galvivo.views.widgets.effect_text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Splash slogan text.
 */
public class EffectTextView extends TextView {
    public EffectTextView(Context context) {
        super(context);
    }

    public EffectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
