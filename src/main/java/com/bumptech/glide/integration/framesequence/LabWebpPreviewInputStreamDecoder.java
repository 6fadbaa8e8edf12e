/*
 * Decodes only the first frame of an animated WebP stream into a still Bitmap, for use as a
 * preview. handles() accepts a stream only when the decoder is not disabled, animation is not
 * disabled and the WebP header reports an animated type. decode() renders frame 0 at full size
 * into a bitmap from the GIF bitmap provider. It then shrinks that bitmap by a power-of-two factor
 * toward the requested size, and any failure becomes a null result.
 */
package com.bumptech.glide.integration.framesequence;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.support.rastermillv2.FrameSequence;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.integration.webp.WebpHeaderParser;
import com.bumptech.glide.integration.webp.decoder.Utils;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifOptions;

import java.io.IOException;
import java.io.InputStream;

public class LabWebpPreviewInputStreamDecoder implements ResourceDecoder<InputStream, Bitmap> {
    /**
     * Memory-only option, default false; when true, handles() rejects every stream before any
     * header is read.
     */
    public static final Option<Boolean> DISABLE_DECODER = Option.memory("com.bumptech.glide.integration.webp.decoder.WebpDownsampler.DisableDecoder", false);

    private GifBitmapProvider bitmapProvider;

    private ArrayPool arrayPool;

    private BitmapPool bitmapPool;

    public LabWebpPreviewInputStreamDecoder(ArrayPool arrayPool, BitmapPool bitmapPool) {
        // The provider and the resources share the same pools, so bitmaps released here can be
        // reused by later decodes.
        this.bitmapProvider = new GifBitmapProvider(bitmapPool, arrayPool);
        this.arrayPool = arrayPool;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        boolean disableDecoder = options.get(DISABLE_DECODER).booleanValue();
        if (disableDecoder)
            return false;
        // The header is parsed before the animation option is checked, so the stream is read even
        // when the result is false.
        WebpHeaderParser.WebpImageType webpImageType = WebpHeaderParser.getType(source, this.arrayPool);
        boolean skipAnimated = options.get(GifOptions.DISABLE_ANIMATION).booleanValue();
        return (!skipAnimated && WebpHeaderParser.isAnimatedWebpType(webpImageType));
    }

    @Override
    @Nullable
    public Resource<Bitmap> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        Resource<Bitmap> out = null;
        FrameSequence.State state = null;
        try {
            // A null sequence means the stream could not be decoded, and returns null before any
            // bitmap is taken from the pool.
            FrameSequence fs = FrameSequence.decodeStream(source);
            if (fs == null)
                return null;
            state = fs.createState();
            int originW = fs.getWidth();
            int originH = fs.getHeight();
            // Render the first frame at full size, then shrink it by a power-of-two sample size.
            Bitmap bitmapToRelease = this.bitmapProvider.obtain(originW, originH, Bitmap.Config.ARGB_8888);
            state.getFrame(0, bitmapToRelease, -1);
            int sampleSize = Utils.getSampleSize(originW, originH, width, height);
            // Keeping only the highest set bit means the factor divides the size by a power of
            // two, e.g. 5 becomes 4.
            sampleSize = Integer.highestOneBit(sampleSize);
            int targetW = originW / sampleSize;
            int targetH = originH / sampleSize;
            // When the sample size is 1, both dimensions are unchanged and the full-size frame is
            // returned directly.
            if (targetH != originH || targetW != originW) {
                Bitmap outBitmap = this.bitmapProvider.obtain(targetW, targetH, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(outBitmap);
                // Clears the target to transparent, so pixels left in a reused pooled bitmap
                // cannot show through transparent parts of the frame.
                canvas.drawColor(0, PorterDuff.Mode.SRC);
                canvas.scale((float) targetW / originW, (float) targetH / originH);
                canvas.drawBitmap(bitmapToRelease, 0.0F, 0.0F, null);
                // The full-size bitmap goes back to the pool only after it has been drawn onto the
                // smaller one.
                this.bitmapProvider.release(bitmapToRelease);
                out = BitmapResource.obtain(outBitmap, this.bitmapPool);
            } else {
                out = BitmapResource.obtain(bitmapToRelease, this.bitmapPool);
            }
        } catch (Throwable ignored) {
            out = null;
        } finally {
            // The render state is destroyed on every path, whether decoding succeeded, returned
            // early or failed.
            if (state != null)
                state.destroy();
        }
        return out;
    }
}
