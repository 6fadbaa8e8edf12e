/*
 * Styles the player's progress bar with fixed translucent colours and a thin stroke, and draws its
 * thumb as two concentric circles at the current progress. Only the sizing and thumb hooks of
 * LayoutProgress are overridden; the rest of the drawing is left to it.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class PlayerCustomProgress extends LayoutProgress {

    public PlayerCustomProgress(Context context) {
        super(context);
    }

    public PlayerCustomProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerCustomProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initSize() {
        // Colours and stroke width are assigned before super.initSize so they are already set when
        // it runs.
        backgroundColor = 0x5f000000;   //背景色
        bufferColor = 0x4fffffff;       //缓存条色彩
        stopDotColor = 0x9f0498ff;
        progressColor = 0xef0498ff;     //进度色彩
        strokeWidth = 6;
        super.initSize();
    }

    @Override
    protected void drawThumb(Canvas canvas) {
        //绘制Thumb
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        RectF trackRect = this.trackRect;
        // The thumb's x offset is the track width times the progress fraction, truncated; a 400 px
        // track at 0.25 puts it 100 px from the left edge.
        int left = (int) ((trackRect.right - trackRect.left) * progress);
        paint.setColor(0x7f0498ff);
        // The wider translucent halo, radius dotRadius times 8, is drawn first so the solid inner
        // dot, dotRadius times 4, sits on top.
        canvas.drawCircle(trackRect.left + left, trackRect.centerY(), dotRadius * 8, paint);
        paint.setColor(progressColor);
        canvas.drawCircle(trackRect.left + left, trackRect.centerY(), dotRadius * 4, paint);
    }
}
