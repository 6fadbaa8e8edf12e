/*
 * Draws a seek bar made of a track, segments marked from a char array, a buffer line, the played
 * line, an optional stop dot and a round thumb, and turns touches inside the track into a position
 * ratio. onMeasure builds trackRect, inset 8 dp from each side, which every draw and touch method
 * reads, so it must run before them. Positions are floats in [0,1] scaled by the track width when
 * drawn. Most setters store a value and invalidate. onDraw paints the layers in a fixed order, so
 * later layers cover earlier ones.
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

/**
 * view of video progress
 * <p>
 * 播放进度实现：逻辑进度，从0-1，进度为连续的值
 * View尺寸改变：View尺寸发生改变只是一个相对的值，但是逻辑进度我们一般还是从0-1，所以需要在绘制之前通过转换换算成整数进行绘制
 */

public class LayoutProgress extends View {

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
     * 每个数据片段包含的字符数
     */
    public static int stepSize = 10;

    /**
     * measured width in pixel
     */
    protected int measuredWidth = 0;

    /**
     * measured height in pixel
     */
    protected int measuredHeight = 0;

    /**
     * current progress,from [0,1]
     */
    protected float progress = 0f;

    /**
     * buffer progress
     */
    protected float bufferProgress = 0;

    /**
     * stroke width in pixel
     */
    protected int strokeWidth = 5;

    /**
     * measured track
     */
    protected RectF measuredRect = new RectF();

    /**
     * track rect
     */
    protected RectF trackRect;

    /**
     * one dp in pixel
     */
    protected int dotRadius = 1;

    /**
     * stop dot position [0,1]
     */
    protected float stopPosition = -1;

    /**
     * progress change listener
     */
    protected OnProgressChanged listener;

    /**
     * track color
     */
    protected int backgroundColor = 0x5F000000;

    /**
     * buffer color
     */
    protected int bufferColor = 0x4FFFFFFF;

    /**
     * stop dot color
     */
    protected int stopDotColor = 0x9F0498FF;

    /**
     * progress color
     */
    protected int progressColor = 0xef0498ff;

    /**
     * paint
     */
    protected Paint paint = new Paint();

    /**
     * source data
     */
    protected char[] dataSource;


    /**
     * Gates drawStopDot together with stopPosition.
     */
    private boolean stopEnabled = true;

    public LayoutProgress(Context context) {
        super(context);
        initSize();
    }

    public LayoutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSize();
    }

    public LayoutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSize();
    }

    protected void initSize() {
        // The dot radii and the track inset are multiples of this 1 dp pixel value.
        dotRadius = DensityUtil.dpToPx(1.0F);
    }

    protected void drawThumb(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        // The thumb has a 3 dp radius and is centred vertically at the played position, truncated
        // to whole pixels.
        float drawX = trackRect.left + (int) ((trackRect.right - trackRect.left) * progress);
        canvas.drawCircle(drawX, trackRect.centerY(), dotRadius * 3, paint);
    }

    protected void drawSegments(Canvas canvas) {
        // Without data no segments are drawn; the rest of the bar still draws.
        if (dataSource == null || dataSource.length == 0) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(bufferColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);

        // 假设数据源长度超过100，则步幅为从数据源长度从拆分为100份
        int step = stepSize;
        // Arrays of up to 100 chars use the shared stepSize; longer arrays are cut into about 100
        // chunks. Example: 1000 chars give a step of 10, and 250 chars give a step of 2.
        if (dataSource.length > 100) {
            step = dataSource.length / 100;
        }

        // 每个数据片段宽度
        float singleStep = trackRect.width() / ((float) dataSource.length / step);

        int drawCount = 0;
        for (int i = 0; i < dataSource.length; i++) {
            // Only indexes that start a chunk do any work.
            if (i % step == 0) {
                // A trailing partial chunk shorter than step is never drawn.
                if ((i + step - 1) >= dataSource.length) {
                    // In the 55-char example, the chunk starting at 50 would need index 59, so
                    // drawing stops after the five full chunks.
                    return;
                }
                // A chunk is drawn only if none of its chars is '0'.
                boolean canbreak = true;
                for (int j = 0; j < step; j++) {
                    if (dataSource[i + j] == '0') {
                        canbreak = false;
                        break;
                    }
                }
                if (canbreak) {
                    canvas.drawLine(trackRect.left + singleStep * drawCount, trackRect.centerY(), trackRect.left + singleStep * drawCount + singleStep, trackRect.centerY(), paint);
                }
                // Counted for every full chunk, drawn or not, so each drawn line stays in its own
                // slot.
                drawCount++;
            }
        }
    }

    protected void drawProgress(Canvas canvas) {
        // Uses its own Paint, so settings left on the shared paint do not carry over into this
        // line.
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(progressColor);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        int x = (int) ((trackRect.right - trackRect.left) * progress);
        canvas.drawLine(trackRect.left, trackRect.centerY(), trackRect.left + x, trackRect.centerY(), mPaint);
    }


    protected void drawBuffer(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(bufferColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        // The buffer is drawn before the played line, which covers it where the two overlap.
        int x = (int) ((trackRect.right - trackRect.left) * bufferProgress);
        canvas.drawLine(trackRect.left, trackRect.centerY(), trackRect.left + x, trackRect.centerY(), paint);
    }

    protected void drawStopDot(Canvas canvas) {
        // The default of -1 means no stop dot is drawn.
        if (stopPosition < 0) {
            return;
        }
        if (!stopEnabled) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(stopDotColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        int stopX = (int) ((trackRect.right - trackRect.left) * stopPosition);
        canvas.drawCircle(trackRect.left + stopX, trackRect.centerY(), dotRadius * 3, paint);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制视频轨道
        drawTrack(canvas);
        // 绘制数据片段
        drawSegments(canvas);
        // 绘制缓冲进度
        drawBuffer(canvas);
        // 绘制当前播放进度
        drawProgress(canvas);
        // 绘制暂停点
        drawStopDot(canvas);
        // 绘制圆点
        drawThumb(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        measuredRect.set(0, 0, measuredWidth, measuredHeight);
        trackRect = new RectF(measuredRect);
        // Leaves room for the 3 dp thumb at either end. Example: a 300 px wide view with 1 dp = 3
        // px gives a track from 24 to 276 px.
        trackRect.inset(dotRadius * 8, 0);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the track neither change progress nor reach the listener, but they are
        // still consumed and redrawn. Because contains excludes the right edge, the ratio stays
        // within [0,1).
        if (trackRect.contains(event.getX(), event.getY())) {
            progress = (event.getX() - trackRect.left) / trackRect.width();
            if (listener != null) {
                listener.onProgressChanged(event.getAction(), progress);
            }
        }
        // Passing -1 leaves the buffer unchanged.
        updateProgress(progress, -1);
        return true;
    }

    public void setDataSource(char[] source) {
        dataSource = source;
        invalidate();
    }

    public void setOnProgressChanged(OnProgressChanged listener) {
        this.listener = listener;
    }

    /**
     * Unlike touches, this value is not range-checked.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressBuffer(float progressBuffer) {
        // A negative value leaves the buffer as it is, but the view still redraws.
        if (progressBuffer >= 0) {
            this.bufferProgress = progressBuffer;
        }
        invalidate();
    }

    public void setStopDot(float position) {
        stopPosition = position;
        invalidate();
    }

    public void setStopEnable(boolean enable) {
        // Takes effect at the next redraw.
        stopEnabled = enable;
    }

    protected void drawTrack(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(backgroundColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        // The full-width track is drawn first, under all the other layers.
        canvas.drawLine(trackRect.left, trackRect.centerY(), trackRect.right, trackRect.centerY(), paint);
    }

    /**
     * Touches call this with -1 for the buffer; other callers can update both values in one call.
     */
    public void updateProgress(float progress, float progressBuffer) {
        this.progress = progress;
        if (progressBuffer >= 0) {
            this.bufferProgress = progressBuffer;
        }
        invalidate();
    }
}
