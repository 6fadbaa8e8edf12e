/*
 * Wraps an already decoded FrameSequence as a Glide resource that yields FrameSequenceDrawable
 * instances on demand. Frame bitmaps for each drawable come from Glide's BitmapPool through the
 * nested provider.
 */
package com.bumptech.glide.integration.framesequence;

import android.graphics.Bitmap;
import android.support.rastermillv2.FrameSequence;
import android.support.rastermillv2.FrameSequenceDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class LazyFsDrawableResource implements Resource<FrameSequenceDrawable> {
    private FrameSequence frameSequence;

    private FrameSequenceDrawable.BitmapProvider bitmapProvider;

    public LazyFsDrawableResource(FrameSequence frameSequence, BitmapPool bitmapPool) {
        this.frameSequence = frameSequence;
        this.bitmapProvider = new PooledBitmapProvider(bitmapPool);
    }

    @Override
    public Class<FrameSequenceDrawable> getResourceClass() {
        return FrameSequenceDrawable.class;
    }

    @Override
    public int getSize() {
        // Estimates bytes as four per pixel for one ARGB_8888 frame; a 100x50 sequence reports
        // 20000.
        return this.frameSequence.getWidth() * this.frameSequence.getHeight() * 4;
    }

    @Override
    public void recycle() {}

    @Override
    public FrameSequenceDrawable get() {
        // Every call builds a new drawable, but all of them share the same sequence and pooled
        // provider.
        return new FrameSequenceDrawable(this.frameSequence, this.bitmapProvider);
    }

    static class PooledBitmapProvider implements FrameSequenceDrawable.BitmapProvider {
        BitmapPool bitmapPool;

        PooledBitmapProvider(BitmapPool bitmapPool) {
            this.bitmapPool = bitmapPool;
        }

        @Override
        public Bitmap acquireBitmap(int minWidth, int minHeight) {
            // Each request asks for the exact minimum size, always in ARGB_8888, so bitmaps match
            // the size estimate above.
            return this.bitmapPool.get(minWidth, minHeight, Bitmap.Config.ARGB_8888);
        }

        @Override
        public void releaseBitmap(Bitmap bitmap) {
            this.bitmapPool.put(bitmap);
        }
    }
}
