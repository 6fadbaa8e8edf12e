/*
 * Narrows the still-image decoder to WebP. Both handles() overloads read the header and accept
 * only WebP data whose type is not animated.
 */
package com.bumptech.glide.load.resource.bitmap;

import com.bumptech.glide.integration.webp.WebpHeaderParser;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Down-sampling decoder for still (not animated) WebP images.
 */
public class LabWebpStaticDownsampler extends LabDownSampler {

    public LabWebpStaticDownsampler(BitmapPool bitmapPool) {
        super(bitmapPool);
    }

    public boolean handles(ByteBuffer source, Options options) throws IOException {
        // Reads through a duplicate, so the caller's buffer position is left untouched.
        return handles(ByteBufferUtil.toStream(source.duplicate()), options);
    }

    public boolean handles(InputStream source, Options options) throws IOException {
        WebpHeaderParser.WebpImageType type = WebpHeaderParser.getType(source, null);
        // Non-WebP data is rejected first, then any animated WebP type.
        return type != WebpHeaderParser.WebpImageType.NONE_WEBP && !WebpHeaderParser.isAnimatedWebpType(type);
    }
}
