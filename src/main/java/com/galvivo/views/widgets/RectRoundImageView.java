/*
 * Clips the image drawing to the view's bounds with rounded corners, rebuilding the path on every
 * draw so size changes are followed.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView clipped to a rectangle with 4dp rounded corners.
 */
public class RectRoundImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public RectRoundImageView(Context context) {
        super(context);
    }

    public RectRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 4dp in pixels: at density 3 the corners have a 12-pixel radius.
        float radius = 4 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Save and restore limit the clip to the image's own drawing.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
