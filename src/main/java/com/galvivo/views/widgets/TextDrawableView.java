/*
 * TextView with a helper that swaps only its left compound drawable.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView used as an icon button: text with a compound drawable.
 */
public class TextDrawableView extends TextView {
    public TextDrawableView(Context context) {
        super(context);
    }

    public TextDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextDrawableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Replaces the left drawable, keeping the other three. */
    public void setDrawableLeft(Drawable drawable) {
        Drawable[] d = getCompoundDrawables();
        if (drawable != null) {
            // setCompoundDrawables draws with the bounds it is given, so a new drawable is first
            // sized to its intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // getCompoundDrawables returns left, top, right, bottom, so indexes 1 to 3 keep the rest.
        setCompoundDrawables(drawable, d[1], d[2], d[3]);
    }
}
