/*
 * Draws a filled circle in mColor that fits the smaller of the view's width and height. While the
 * view is selected, a full-size circle in mSelectedColor is drawn first, and the inner circle
 * shrinks so that a ring shows. Both setters redraw the view at once.
 */
package com.galvivo.richeditor.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round colour swatch; when selected it has a ring in the selected colour around it.
 */
public class ItemColor extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = 0xFF000000;
    private int mSelectedColor = 0xFF959595;

    public ItemColor(Context context) {
        super(context);
    }

    public ItemColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmColor(int color) {
        mColor = color;
        invalidate();
    }

    public void setmSelectedColor(int color) {
        mSelectedColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        if (isSelected()) {
            paint.setColor(mSelectedColor);
            canvas.drawCircle(cx, cy, radius, paint);
            // The ring is 2dp wide. At density 3 the inner radius drops by 6px, for example from
            // 48 to 42.
            radius -= getResources().getDisplayMetrics().density * 2;
        }
        paint.setColor(mColor);
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
