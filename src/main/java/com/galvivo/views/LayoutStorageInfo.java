/*
 * Builds a vertical bar in code from a ProgressView and a caption. It fills both from StatFs on
 * the external storage root whenever the bar is attached or update() is called.
 */
package com.galvivo.views;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.views.widgets.ProgressView;

/**
 * A bar showing how much of the external storage is used: a fill bar and "used / total", read
 * each time the bar is attached.
 */
public class LayoutStorageInfo extends LinearLayout {
    private final ProgressView progressView;
    private final TextView textView;

    public LayoutStorageInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp in pixels. The bar is half that tall, and the top and bottom padding are half of it
        // too.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad, pad / 2);
        progressView = new ProgressView(context);
        textView = new TextView(context);
        textView.setTextSize(12);
        textView.setTextColor(0xFF555555);
        addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, pad / 2));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshing on every attach means a bar that is shown again shows current numbers, not
        // those from when it was built.
        update();
    }

    public void update() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long total = stat.getTotalBytes();
        // Counts as used everything that is not available to apps.
        long used = total - stat.getAvailableBytes();
        // Gives a fraction from 0 to 1, and 0 for a zero total instead of dividing by zero.
        // Worked: a 64 GB total with 16 GB available gives 0.75.
        progressView.setPercent(total > 0 ? (float) used / total : 0f);
        textView.setText(getContext().getString(R.string.storage_info,
                Formatter.formatFileSize(getContext(), used), Formatter.formatFileSize(getContext(), total)));
    }
}
