package com.bumptech.glide.integration.framesequence;

import android.graphics.Bitmap;
import android.support.rastermillv2.FrameSequenceDrawable;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Supplies ARGB_8888 frame bitmaps from a BitmapPool and returns them to the same pool.
 */
class LazyFsDrawableResource$1 implements FrameSequenceDrawable.BitmapProvider {
    BitmapPool a;

    LazyFsDrawableResource$1(BitmapPool a) {
        this.a = a;
    }

    @Override
    public Bitmap acquireBitmap(int minWidth, int minHeight) {
        return this.a.get(minWidth, minHeight, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void releaseBitmap(Bitmap bitmap) {
        // Released bitmaps go back into the pool for reuse.
        this.a.put(bitmap);
    }
}
