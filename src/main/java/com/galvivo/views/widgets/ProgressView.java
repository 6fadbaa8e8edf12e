/*
 * Draws a faint full-width track, then a blue bar from the left edge across percent of the width.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Flat horizontal progress bar; the filled part is percent (0..1) of the width.
 */
public class ProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percent;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values outside 0..1 are clamped. */
    public void setPercent(float percent) {
        // 1.4 becomes 1 and -0.2 becomes 0; invalidating redraws the bar.
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public float getPercent() {
        return percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(0x22000000);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFF1E88E5);
        // Painted over the track; width 400 and percent 0.25 fill up to x 100.
        canvas.drawRect(0, 0, getWidth() * percent, getHeight(), paint);
    }
}
