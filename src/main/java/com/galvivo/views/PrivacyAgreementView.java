/*
 * A plain TextView preset with the agreement text, a fixed text colour and 8 dp of top and bottom
 * padding; only the Context constructor exists, so it is built from code.
 */
package com.galvivo.views;

import android.content.Context;
import android.widget.TextView;

/**
 * The privacy and user agreement notice shown inside the first-run agreement dialog.
 */
public class PrivacyAgreementView extends TextView {
    public PrivacyAgreementView(Context context) {
        super(context);
        setText(R.string.privacy_agreement_text);
        setTextColor(0xFF555555);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
    }
}
