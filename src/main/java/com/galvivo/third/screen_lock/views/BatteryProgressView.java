/*
 * Draws a battery bar over the image: a rounded rectangle filled in from the right by the progress
 * fraction, green normally and red below 0.2, plus a flash icon centred in the bar when status is
 * non-zero. Every constructor calls init, which sets up the shared paint, decodes the icon on a
 * pool thread and seeds progress and status from ScreenLockHelper.lastEvent. setProgress and
 * setStatus store the value and invalidate; onDraw then paints the bar first and the icon on top
 * of it.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.ScreenLockHelper;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.DensityUtil;

public class BatteryProgressView extends AppCompatImageView {

    private Paint paint;
    private Bitmap flashBitmap;
    /**
     * Fraction of the inner bar width that is filled: 1 fills it and 0 leaves it empty. It stays
     * 0.5 until setProgress is called.
     */
    private float progress = 0.5f;

    /**
     * Zero hides the flash icon; any other value shows it.
     */
    private int status = 0;
    private int normalColor = 0xFF7ED321;
    private int lowColor = 0xFFFF4444;

    public BatteryProgressView(Context context) {
        super(context);
        init();
    }

    private void drawBackground(Canvas canvas) {
        Rect rect = new Rect();
        canvas.getClipBounds(rect);
        // Trims width/22 from each side and height/9 from top and bottom, then moves the left edge
        // in by a further twelfth. For a 220x90 clip, inset(10,10) gives 10..210 by 10..80, and
        // left += 200/12 gives 26..210. That makes radius 184/25 = 7, and at progress 0.5 the fill
        // starts at 26 + 92 = 118.
        rect.inset(rect.width() / 22, ((int) (rect.height() / 9f)));
        rect.left += rect.width() / 12;
        int radius = rect.width() / 25;
        // the filled part grows from the right edge according to the progress
        rect.left = (int) (rect.left + rect.width() * (1 - progress));
        RectF r = new RectF(rect);
        canvas.drawRoundRect(r, radius, radius, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
        drawBattery(canvas);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // The colour is picked here, not in onDraw, so the red/green choice follows the last
        // setProgress call. For example, 0.19 draws red and 0.2 draws green.
        if (this.progress < 0.2) {
            paint.setColor(lowColor);
        } else {
            paint.setColor(normalColor);
        }
        invalidate();
    }

    public void setStatus(int status) {
        this.status = status;
        invalidate();
    }

    private void init() {
        DensityUtil.dpToPx(1.0F);
        paint = new Paint();
        paint.setColor(normalColor);
        paint.setAntiAlias(true);

        // The icon is decoded off the UI thread and nothing invalidates when decoding ends. Until
        // then flashBitmap is null, drawBattery skips the icon, and it only appears on a later
        // redraw.
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                flashBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.sc_flash);
            }
        });

        // Shows the most recent battery event at once, so a newly created view does not wait for
        // the next update.
        if (ScreenLockHelper.lastEvent != null) {
            setProgress(ScreenLockHelper.lastEvent.progress);
            setStatus(ScreenLockHelper.lastEvent.extra);
        }
    }

    public BatteryProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void drawBattery(Canvas canvas) {
        if (flashBitmap == null) {
            return;
        }

        if (status == 0) {
            return;
        }

        Rect rect = new Rect();
        canvas.getClipBounds(rect);
        // Same geometry as drawBackground, but it ignores progress, so the icon sits at the centre
        // of the full bar area rather than the filled part.
        rect.inset(rect.width() / 22, ((int) (rect.height() / 9f)));
        rect.left += rect.width() / 12;

        int l = rect.centerX() - flashBitmap.getWidth() / 2;
        int t = rect.centerY() - flashBitmap.getHeight() / 2;
        canvas.drawBitmap(flashBitmap, l, t, paint);

    }

    public BatteryProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
