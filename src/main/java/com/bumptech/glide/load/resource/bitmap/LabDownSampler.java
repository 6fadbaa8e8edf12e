/*
 * Decodes still images from raw bytes with BitmapFactory. handles() probes a buffer for readable
 * dimensions. decode() reads the whole stream into memory, measures the image in a bounds-only
 * pass, then decodes it again at a power-of-two sample size and wraps the bitmap with the pool.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.integration.webp.decoder.Utils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Decodes a still image with BitmapFactory, sampled down by a power of two toward the requested
 * size.
 */
public class LabDownSampler {
    private final BitmapPool bitmapPool;

    public LabDownSampler(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    /** True when BitmapFactory can read an image size from the buffer. */
    public boolean handles(ByteBuffer source) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Works on a duplicate, so the caller's buffer keeps its own position and limit.
        byte[] data = ByteBufferUtil.toBytes(source.duplicate());
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        // Data that BitmapFactory cannot read leaves both sizes non-positive, which counts as not
        // handled.
        return bounds.outWidth > 0 && bounds.outHeight > 0;
    }

    public Resource<Bitmap> decode(InputStream source, int width, int height, Options options) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16 * 1024];
        int n;
        // The whole stream is buffered because the same bytes are decoded twice.
        while ((n = source.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        byte[] data = out.toByteArray();
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        // The sample size is rounded down to a power of two, so 6 becomes 4 and 3 becomes 2.
        decodeOptions.inSampleSize = Integer.highestOneBit(
                Utils.getSampleSize(decodeOptions.outWidth, decodeOptions.outHeight, width, height));
        decodeOptions.inJustDecodeBounds = false;
        return BitmapResource.obtain(BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions), bitmapPool);
    }
}
