/*
 * Decides whether an input stream holds an animated GIF or animated WebP, and decodes such streams
 * into a FrameSequence resource. handles() checks the options and the image header in a fixed
 * order. decode() ignores the requested size and options and returns the whole sequence, or null
 * if it cannot be decoded.
 */
package com.bumptech.glide.integration.framesequence;

import android.support.rastermillv2.FrameSequence;

import androidx.annotation.Nullable;

import com.bumptech.glide.integration.webp.WebpHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class StreamFsDecoder implements ResourceDecoder<InputStream, FrameSequence> {
    /**
     * Memory-only option, default false; when true, WebP streams are rejected but GIFs are still
     * accepted.
     */
    public static final Option<Boolean> DISABLE_WEBP = Option.memory("com.bumptech.glide.integration.framesequence.StreamFsDecoder.DisableWebp", false);

    /**
     * Memory-only option, default false; when true, handles() returns false before the header is
     * read.
     */
    public static final Option<Boolean> DISABLE_ANIMATION = Option.memory("com.bumptech.glide.integration.framesequence.StreamFsDecoder.DisableAnimation", false);

    private List<ImageHeaderParser> parsers;

    private ArrayPool arrayPool;

    public StreamFsDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean handles(InputStream source, Options options) throws IOException {
        boolean disableAnimation = options.get(DISABLE_ANIMATION).booleanValue();
        if (disableAnimation)
            return false;
        // Uses the registered header parsers to identify the format, borrowing buffers from the
        // array pool.
        ImageHeaderParser.ImageType type = ImageHeaderParserUtils.getType(this.parsers, source, this.arrayPool);
        // GIF is checked before the WebP option, so disabling WebP never affects GIF handling.
        if (type == ImageHeaderParser.ImageType.GIF) {
            boolean skipAnimated = options.get(GifOptions.DISABLE_ANIMATION).booleanValue();
            return !skipAnimated;
        }
        boolean disableWebp = options.get(DISABLE_WEBP).booleanValue();
        if (disableWebp)
            return false;
        if (type == ImageHeaderParser.ImageType.WEBP || type == ImageHeaderParser.ImageType.WEBP_A) {
            // WEBP and WEBP_A both need a second, WebP-specific header check, because only
            // animated WebP variants are accepted.
            WebpHeaderParser.WebpImageType webpImageType = WebpHeaderParser.getType(source, this.arrayPool);
            boolean skipAnimated = options.get(GifOptions.DISABLE_ANIMATION).booleanValue();
            return (!skipAnimated && WebpHeaderParser.isAnimatedWebpType(webpImageType));
        }
        // Any other format, including static images and unknown types, is left for other decoders.
        return false;
    }

    @Override
    @Nullable
    public Resource<FrameSequence> decode(InputStream source, int width, int height, Options options) throws IOException {
        // The target width and height are not used, so the sequence is always decoded at its
        // native size.
        FrameSequence fs = FrameSequence.decodeStream(source);
        if (fs == null)
            return null;
        return new FrameSequenceResource(fs);
    }
}
