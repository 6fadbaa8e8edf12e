/*
 * Shows a blurred copy of the system wallpaper, cropped to the screen's aspect ratio, as the
 * layout background. The processed image is cached as a JPEG in the app cache directory, with a
 * hash of the wallpaper kept in SPTools. Each constructor starts a thread that runs run(): it
 * reuses the cache while the wallpaper hash still matches, and otherwise downscales, crops, blurs
 * and saves a new copy. Results reach the UI as WorkHandler messages: -1 applies the shared
 * background field and -2 loads a bundled default. dispatchDraw can darken everything with a black
 * overlay.
 */
package com.galvivo.third.screen_lock.views;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galvivo.third.R;
import com.galvivo.utils.SPTools;
import com.galvivo.utils.encrypt.Md5Utils;
import com.galvivo.utils.extra.Blur;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.utils.utils.ImageCmpUtils;
import com.galvivo.utils.utils.ScreenUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class ScreenLockBackgroundLayout extends FrameLayout implements Runnable {

    private Bitmap background;
    /**
     * Set as a side effect of getWallpaperBitmap and persisted by saveCache.
     */
    private String wallpaperHash = "";
    private String wallpaperKey = "screen_lock_wallpaper_key";

    private WorkHandler workHandler;
    /**
     * Makes run return at once when a load is already marked as in progress.
     */
    private boolean loading = false;
    private boolean foregroundEnabled = false;

    /**
     * Scaled by 100 into the overlay's alpha out of 255, so 1.0 gives alpha 100 and 0.5 gives 50.
     */
    private float foregroundAlpha;

    private void init() {
        // The handler is created on the constructing thread, so its messages are handled on that
        // thread's looper.
        workHandler = new WorkHandler(this);
        // A new thread per view instance keeps file decoding, hashing and blurring off the UI
        // thread.
        new Thread(this).start();
    }

    public ScreenLockBackgroundLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public void setForegroundEnable(boolean enable) {
        foregroundEnabled = enable;
    }

    public void setForegroundAlpha(float alpha) {
        foregroundAlpha = alpha;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!foregroundEnabled) {
            return;
        }
        // Drawn after super.dispatchDraw, so the dim also covers the child views, not just the
        // background.
        canvas.drawColor(Color.argb((int) (foregroundAlpha * 100), 0, 0, 0));

    }

    public ScreenLockBackgroundLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenLockBackgroundLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public Bitmap getWallpaperBitmap() {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
        Drawable wallpaperDrawable = wallpaperManager.peekDrawable();
        if (wallpaperDrawable == null) {
            return null;
        }
        // A wallpaper drawable that is not a BitmapDrawable throws here; when called from run,
        // that Throwable is caught and logged.
        Bitmap result = ((BitmapDrawable) wallpaperDrawable).getBitmap();
        // Records the hash of the current wallpaper so that saveCache later stores it together
        // with the processed image.
        wallpaperHash = computeWallpaperHash(50, result);
        return result;
    }

    private boolean isWallpaperChanged() {
        Bitmap bitmap = getWallpaperBitmap();
        if (bitmap == null) {
            return false;
        }

        String originHash = SPTools.getInstance().getString(wallpaperKey, "");
        return !originHash.equals(computeWallpaperHash(50, bitmap));

    }

    /**
     * Reads the first size pixels of column x = 0, keeps only the low byte of each ARGB int (the
     * blue channel), and MD5-hashes those bytes. If the bitmap has fewer than size rows, getPixel
     * throws, and the method logs it and returns "".
     */
    public String computeWallpaperHash(int size, Bitmap bitmap) {
        try {
            byte[] pixels = new byte[size];
            for (int i = 0; i < pixels.length; i++) {
                int p = bitmap.getPixel(0, i);
                pixels[i] = (byte) p;
            }
            return Md5Utils.md5(pixels);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    private Bitmap loadCachedBitmap() {
        try {
            // Any decode failure, such as a missing file, is swallowed and reported as null, which
            // run treats as no cache.
            return BitmapUtils.decodeFile(getCachePath());
        } catch (Throwable e) {

        }
        return null;
    }

    private String getCachePath() {
        // The folder is created on every call, so callers never need to check that it exists.
        String folder = getContext().getCacheDir().getPath() + "/cache/wallpaper/";
        FileUtils.createDir(folder);
        return folder + "wallpaper_tmp.jpg";
    }


    @Override
    public void run() {
        if (loading) {
            return;
        }
        loading = true;

        try {
            // The cached image is tried first because it is already processed and needs no
            // blurring.
            background = loadCachedBitmap();

            if (background != null) {
                if (!isWallpaperChanged()) {
                    // Cache is valid: -1 makes the handler apply the cached bitmap now held in
                    // background.
                    workHandler.sendEmptyMessage(-1);
                    return;
                }
            } else {
                // With no cache, the bundled default is shown while the wallpaper is processed.
                // When a cache exists but is stale, nothing is shown until processing ends.
                workHandler.sendEmptyMessage(-2);
            }

            background = getWallpaperBitmap();
            if (background == null) {
                // No readable wallpaper: the view keeps whatever background it already has, which
                // is the default if -2 was sent.
                return;
            }

            // These helpers replace the background field instead of returning a value. Because the
            // argument to cropCenter is read after downscale has assigned it, cropCenter works on
            // the downscaled bitmap, e.g. 1080x2340 becomes 108x234.
            downscale(background);
            cropCenter(background);

            if (background == null) {
                workHandler.sendEmptyMessage(-2);
                return;
            }

            blur(background);


            // The file and hash are written before -1 is posted, so the next view can reuse them.
            saveCache(background);
            workHandler.sendEmptyMessage(-1);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        loading = false;

    }

    private void saveCache(Bitmap bitmap) {
        // The old file is deleted first so the new JPEG replaces it.
        FileUtils.deleteFile(new File(getCachePath()), true);
        ImageCmpUtils.saveBitmap(getCachePath(), bitmap);
        // The stored hash is of the original wallpaper, not the blurred copy, which is what
        // isWallpaperChanged compares against.
        SPTools.getInstance().putString(wallpaperKey, wallpaperHash);
    }

    private void cropCenter(Bitmap bitmap) {
        if (bitmap != null) {
            float targetRatio = ScreenUtils.getScreenWidth() / (float) ScreenUtils.getScreenHeight();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int newWidth = width;
            int newHeight = height;

            // A bitmap wider than the screen ratio loses width, and one narrower loses height.
            // With a 1080x2400 screen (ratio 0.45) and a 108x234 bitmap (0.4615), newWidth =
            // (int)(234 * 0.45) = 105 and x = 1, y = 0.
            if ((width / (float) height) > targetRatio) {
                newWidth = (int) (height * targetRatio);
                newHeight = height;
            } else {
                newHeight = (int) (width / targetRatio);
                newWidth = width;
            }
            int x = (width - newWidth) / 2;
            int y = (height - newHeight) / 2;
            // The crop is applied only when either offset is positive; otherwise the uncropped
            // bitmap is kept.
            if ((x > 0 || y > 0) && newWidth > 0 && newHeight > 0) {
                background = Bitmap.createBitmap(bitmap, x, y, newWidth, newHeight, null, false);
            }
        }
    }


    private void blur(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        background = Blur.blur(bitmap, 40, false);
    }

    private void downscale(Bitmap bitmap) {
        // Integer division by 10 shrinks each side to a tenth, for example 1080x2340 to 108x234,
        // which makes the later blur work on far fewer pixels.
        background = BitmapUtils.scale(bitmap, bitmap.getWidth() / 10, bitmap.getHeight() / 10);
    }

    private void setWallpaperBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
        setBackgroundDrawable(bitmapDrawable);
    }

    private void loadDefaultBackground() {
        try {
            // Glide loads the bundled default asynchronously; the drawable is set as the
            // background only when onResourceReady fires.
            Glide.with(getContext()).load(R.mipmap.sc_default_bg).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    try {
                        if (resource != null) {
                            setBackgroundDrawable(resource);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, and holding the layout only weakly, so queued messages do not keep a detached layout
     * in memory.
     */
    private static class WorkHandler extends Handler {
        private WeakReference<ScreenLockBackgroundLayout> layoutRef;

        public WorkHandler(ScreenLockBackgroundLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The layout has been garbage-collected, so the message is dropped.
            if (layoutRef.get() == null) {
                return;
            }

            if (msg.what == -1) {
                layoutRef.get().setWallpaperBitmap(layoutRef.get().background);
            }

            if (msg.what == -2) {
                layoutRef.get().loadDefaultBackground();
            }
        }
    }
}
