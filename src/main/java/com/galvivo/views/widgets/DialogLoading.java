/*
 * Dialog whose whole content is a ProgressBar and which back presses or outside taps cannot close.
 */
package com.galvivo.views.widgets;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Modal spinner shown while a long task runs; it cannot be cancelled by the user.
 */
public class DialogLoading extends Dialog {
    public DialogLoading(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
