/*
 * Registers the app's decoders with Glide when Glide sets itself up. All decoders share Glide's
 * own bitmap and array pools, and the two still-WebP decoders share one downsampler. Each prepend
 * puts a component ahead of those already registered for its types, so a later prepend is tried
 * before an earlier one. For a stream, the still-WebP decoder is tried before the preview decoder;
 * for a ByteBuffer, the still-WebP decoder is tried before the general bitmap decoder. Each
 * decoder takes the data only when it handles it.
 */
package com.galvivo.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.rastermillv2.FrameSequence;
import android.support.rastermillv2.FrameSequenceDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.framesequence.LabWebpPreviewInputStreamDecoder;
import com.bumptech.glide.integration.framesequence.LazyFsDrawableResource;
import com.bumptech.glide.integration.framesequence.StreamFsDecoder;
import com.bumptech.glide.integration.webp.decoder.LabByteBufferBitmapWebpStaiticDecoder;
import com.bumptech.glide.integration.webp.decoder.LabStreamBitmapWebpStaticDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.resource.bitmap.LabByteBufferBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.LabDownSampler;
import com.bumptech.glide.load.resource.bitmap.LabWebpStaticDownsampler;
import com.bumptech.glide.module.GlideModule;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The app's Glide decoders, found by Glide's ManifestParser (manifest meta-data with the value
 * "GlideModule"): a GIF or an animated WebP decodes to a FrameSequence (drawn by
 * FrameSequenceDrawable), a still WebP to a Bitmap.
 */
@SuppressWarnings("deprecation")
public class GlideDecoderModule implements GlideModule {

    /**
     * No option is changed, so caches and pools keep Glide's defaults.
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        BitmapPool bitmapPool = glide.getBitmapPool();
        ArrayPool arrayPool = glide.getArrayPool();
        // One instance serves both the stream and the ByteBuffer still-WebP decoders.
        LabWebpStaticDownsampler webpDownsampler = new LabWebpStaticDownsampler(bitmapPool);
        // The register call adds a transcoder, not a decoder: it wraps each decoded FrameSequence
        // in a LazyFsDrawableResource that takes its frame bitmaps from Glide's bitmap pool.
        registry
                // A file is read as a stream first (Glide reads it as a ByteBuffer first), so the
                // FrameSequence decoder sees it before Glide's GIF decoder.
                .prepend(File.class, InputStream.class, new FileLoader.StreamFactory())
                .prepend(InputStream.class, FrameSequence.class, new StreamFsDecoder(registry.getImageHeaderParsers(), arrayPool))
                .register(FrameSequence.class, FrameSequenceDrawable.class,
                        (resource, options) -> new LazyFsDrawableResource(resource.get(), bitmapPool))
                .prepend(Registry.BUCKET_BITMAP, InputStream.class, Bitmap.class, new LabWebpPreviewInputStreamDecoder(arrayPool, bitmapPool))
                .prepend(Registry.BUCKET_BITMAP, InputStream.class, Bitmap.class, new LabStreamBitmapWebpStaticDecoder(webpDownsampler))
                .prepend(Registry.BUCKET_BITMAP, ByteBuffer.class, Bitmap.class, new LabByteBufferBitmapDecoder(new LabDownSampler(bitmapPool)))
                .prepend(Registry.BUCKET_BITMAP, ByteBuffer.class, Bitmap.class, new LabByteBufferBitmapWebpStaiticDecoder(webpDownsampler));
    }
}
