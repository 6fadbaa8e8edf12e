/*
 * Draws a thin track along the bottom of the view with a short marker at the current position, and
 * turns touches into a position ratio. onMeasure must run before any drawing or touch handling,
 * because it sets the bounds that onDraw and onTouchEvent read. Each touch is clamped to [0,1] and
 * passed with its action to the registered listener. The ratio is then stored and the view redrawn
 * through updateProgress.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galvivo.utils.utils.DensityUtil;

public class DLNAProgress extends View {


    /**
     * Receives the raw MotionEvent action and the clamped ratio for every touch event.
     */
    public interface OnProgressChanged {
        /**
         * on progress changed
         *
         * @param motionEvent action
         * @param progress    ratio
         */
        void onProgressChanged(int motionEvent, float progress);
    }

    /**
     * measured width in pixel
     */
    protected int measuredWidth = 0;

    /**
     * measured height in pixel
     */
    protected int measuredHeight = 0;

    /**
     * view bounds
     */
    protected RectF bounds;

    /**
     * current progress,from[0,1]
     */
    protected float progress = 0f;

    /**
     * stroke width in pixel
     */
    protected int strokeWidth = 8;

    /**
     * measured track
     */
    protected RectF trackRect = new RectF();

    /**
     * one dp in pixel
     */
    protected int dotSize = 1;

    /**
     * progress change listener
     */
    protected OnProgressChanged listener;

    /**
     * track color
     */
    protected int backgroundColor = 0x7fa3a3a3;

    /**
     * progress color
     */
    protected int progressColor = 0xef0498ff;

    /**
     * paint
     */
    protected Paint paint = new Paint();


    public DLNAProgress(Context context) {
        super(context);
        initSize();
    }

    public DLNAProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSize();
    }

    public DLNAProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSize();
    }

    /**
     * Converts 1 dp to pixels. The marker extends three of these on each side of the position.
     */
    protected void initSize() {
        dotSize = DensityUtil.dpToPx(1.0F);
    }

    protected void drawProgress(Canvas canvas) {
        // Nothing is drawn at exactly 0, so the marker disappears at the start of the track.
        if (progress > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(progressColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setAntiAlias(true);
            // Truncated to whole pixels. Example: with bounds 400 px wide, progress 0.5 and 1 dp =
            // 3 px, x = 200 and the marker runs from 191 to 209.
            int x = (int) ((bounds.right - bounds.left) * progress);
            // The line sits half a stroke above the bottom so the full stroke stays inside the
            // view; strokeWidth / 2 is integer division.
            canvas.drawLine(bounds.left + x - dotSize * 3, bounds.bottom - (strokeWidth / 2), bounds.left + x + dotSize * 3, bounds.bottom - (strokeWidth / 2), paint);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制视频轨道
        drawTrack(canvas);
        // 绘制当前播放进度
        drawProgress(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        trackRect.set(0, 0, measuredWidth, measuredHeight);
        // The bounds copy the full measured area with no inset, so drawing and touch mapping both
        // use the whole width.
        bounds = new RectF(trackRect);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The ratio is kept within [0,1]. Drags past either edge report the nearest end to the
        // listener.
        progress = Math.max(0f, Math.min(1f, (event.getX() - bounds.left) / bounds.width()));
        // The listener sees the new ratio before it is stored and redrawn. Example: with bounds
        // 400 px wide, x = 500 reports 1.0 and x = -20 reports 0.0.
        if (listener != null) {
            listener.onProgressChanged(event.getAction(), progress);
        }
        // Only the ratio is stored here; the -1 buffer argument is not kept.
        updateProgress(progress, -1);
        // Returning true claims the whole gesture, so move, up and cancel events keep arriving
        // after the down.
        return true;
    }

    public void setOnProgressChanged(OnProgressChanged listener) {
        this.listener = listener;
    }

    /**
     * Unlike touches, this value is not clamped.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    protected void drawTrack(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(backgroundColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setAntiAlias(true);
        // Drawn first in onDraw, so the marker sits on top of it.
        canvas.drawLine(bounds.left, bounds.bottom - (strokeWidth / 2), bounds.right, bounds.bottom - (strokeWidth / 2), paint);
    }

    public void updateProgress(float progress, float progressBuffer) {
        this.progress = progress;
        invalidate();
    }

}
