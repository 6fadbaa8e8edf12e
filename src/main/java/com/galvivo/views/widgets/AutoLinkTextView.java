/*
 * TextView whose both constructors set the web-address auto-link mask, so such addresses in the
 * text become clickable links.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that turns web addresses in its text into links.
 */
public class AutoLinkTextView extends TextView {
    public AutoLinkTextView(Context context) {
        super(context);
        setAutoLinkMask(Linkify.WEB_URLS);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoLinkMask(Linkify.WEB_URLS);
    }
}
