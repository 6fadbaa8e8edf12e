/*
 * Shows scrolling danmu on a transparent TextureView. run repeatedly locks the canvas, calls
 * dispatchDraw, sleeps frameDelay ms and posts the frame. dispatchDraw clears the surface,
 * advances each item unless paused, draws it, then drops items that have scrolled off. addItem,
 * clear and the draw pass share the item list as their lock. running is the flag that start, stop,
 * destroy and the surface callbacks flip to end or restart the loop.
 */
package com.galvivo.danmu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.TextureView;

import com.galvivo.danmu.contract.IDanmuItemView;
import com.galvivo.danmu.contract.IDanmuPresenter;
import com.galvivo.danmu.contract.IDanmuView;
import com.galvivo.danmu.model.DanmuItemModel;
import com.galvivo.danmu.presenter.DanmuPresenter;
import com.galvivo.danmu.utils.DanmuUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DanmuView extends TextureView implements IDanmuView, Runnable, TextureView.SurfaceTextureListener {

    /**
     * Shared by every view and item as both the thread's sleep per frame and the divisor in
     * DanmuItemView's step. Changing it alters the frame rate, while the speed per millisecond
     * stays viewWidth / lineOffset.
     */
    public static int frameDelay = 16;

    private DanmuPresenter presenter;

    /**
     * The item list is also the lock for clear and addItem; the draw loop iterates it under that
     * lock.
     */
    private volatile List<IDanmuItemView> danmuItems = new ArrayList<>();
    /**
     * Loop condition for run; it is volatile so that a value written on the UI thread is seen by
     * the draw thread.
     */
    private volatile boolean running = false;
    private Thread drawThread;
    private Paint paint = new Paint();
    private TextPaint textPaint;
    private Canvas canvas;
    private boolean paused = false;


    public DanmuView(Context context) {
        super(context);
        init();
    }

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DanmuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        presenter=new DanmuPresenter(this);
        textPaint = new TextPaint();
        paint = new Paint();
        textPaint.setAntiAlias(true);
        paint.setAntiAlias(true);
        setSurfaceTextureListener(this);
        //硬件加速
        setLayerType(LAYER_TYPE_HARDWARE, null);
        // Non-opaque so that the cleared parts of each frame show whatever lies behind the view.
        setOpaque(false);
    }

    @Override
    public void clear() {
        synchronized (danmuItems) {
            danmuItems.clear();
            this.postInvalidate();
        }
    }

    @Override
    public void addItem(DanmuItemModel model) {
        synchronized (danmuItems) {
            DanmuItemView view = DanmuItemView.create(this, model);
            danmuItems.add(view);
            // Collision marking runs under the same lock, after the new item is already in the
            // list, against the full list.
            DanmuUtils.avoidOverlap(danmuItems, view, getWidth());
        }
        invalidate();
    }

    @Override
    public void destroy() {
        running = false;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        try {
            canvas.save();
            // Wipes the previous frame on the locked canvas held in the field before anything is
            // drawn.
            this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            synchronized (danmuItems) {
            if (danmuItems != null && danmuItems.size() > 0) {
                for (IDanmuItemView view : danmuItems) {
                    // Pausing only stops movement; items are still drawn and expiry is still
                    // checked.
                    if (!paused) {
                        view.setAlpha(getMeasuredWidth());
                    }
                    view.draw(paint, textPaint, canvas);
                }
                removeExpired();
            }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            canvas.restore();
        }

    }

    public IDanmuPresenter getPresenter() {
        return presenter;
    }

    private void removeExpired() {
        Iterator<IDanmuItemView> it = danmuItems.iterator();
        while (it.hasNext()) {
            IDanmuItemView d = it.next();
            // An item is removed once its text has fully passed the left edge, meaning x = width -
            // startX + delay is below minus the text width. For example, width 1080, text width
            // 200 and delay 0 remove it once startX exceeds 1280.
            if ((d.getModel().startX - d.getModel().delay) > getMeasuredWidth() + d.getAlpha()) {
                it.remove();
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Starts a new draw thread when the surface becomes available, unless one is already running.
        if (running && drawThread != null && drawThread.isAlive()) {
            return;
        }
        running = true;
        drawThread = new Thread(this);
        drawThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        running = false;
        drawThread.interrupt();
        // Returning false leaves releasing the SurfaceTexture to the app, per the TextureView
        // contract.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void pause() {
        paused = true;
    }

    @Override
    public void resume() {
        paused = false;
    }

    @Override
    public void run() {
        while (running) {
            try {
                canvas = lockCanvas();
                dispatchDraw(canvas);
                // An interrupt during this sleep raises InterruptedException, which ends the loop.
                Thread.sleep(frameDelay);
            } catch (InterruptedException ex) {
                break;
            } catch (Throwable ex) {
                ex.printStackTrace();
            } finally {
                unlockCanvasAndPost(canvas);
            }
        }

    }

    @Override
    public void start() {
        // If a loop is already running, clearing running lets it exit at its next check. The new
        // thread then starts two frames later on the UI thread, which is 32 ms at the default
        // delay.
        if (this.running) {
            this.running = false;

            DanmuView.this.postDelayed(new Runnable() {
                @Override
                public void run() {
                    running = true;
                    drawThread = new Thread(DanmuView.this);
                    drawThread.start();
                }
            }, frameDelay * 2);

        } else {
            this.running = true;
            drawThread = new Thread(this);
            drawThread.start();
        }
    }

    @Override
    public void stop() {
        clear();

        // Items are cleared at once, and the loop is stopped two frames later; the interrupt wakes
        // it if it is sleeping.
        DanmuView.this.postDelayed(new Runnable() {
            @Override
            public void run() {
                running = false;
                if (drawThread != null) {
                    if (!drawThread.isInterrupted())
                        drawThread.interrupt();
                }


            }
        }, frameDelay * 2);
    }
}
