// Stand-in for GlideWebpDecoder's WebpHeaderParser (not served on Maven Central): reads the RIFF/WEBP header and tells the WebP kind.
package com.bumptech.glide.integration.webp;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;

public class WebpHeaderParser {
    public enum WebpImageType {
        WEBP_SIMPLE, WEBP_LOSSLESS, WEBP_EXTENDED, WEBP_EXTENDED_ANIMATED, NONE_WEBP
    }

    private static final int HEADER_SIZE = 21;

    /** Kind of the image at the stream's position; the stream is reset when it supports mark. */
    public static WebpImageType getType(InputStream is, ArrayPool arrayPool) throws IOException {
        byte[] header = new byte[HEADER_SIZE];
        // arrayPool goes unused, so a stream without mark support is left read past its header.
        // The library wraps such a stream in a pooled buffered one so that it can reset it.
        if (is.markSupported()) {
            is.mark(HEADER_SIZE);
        }
        int read = 0;
        try {
            while (read < HEADER_SIZE) {
                int n = is.read(header, read, HEADER_SIZE - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            if (is.markSupported()) {
                is.reset();
            }
        }
        if (read < HEADER_SIZE || !tag(header, 0, "RIFF") || !tag(header, 8, "WEBP")) {
            return WebpImageType.NONE_WEBP;
        }
        if (tag(header, 12, "VP8 ")) {
            return WebpImageType.WEBP_SIMPLE;
        }
        if (tag(header, 12, "VP8L")) {
            return WebpImageType.WEBP_LOSSLESS;
        }
        if (tag(header, 12, "VP8X")) {
            // Flags byte of the VP8X chunk: bit 1 marks an animation.
            return (header[20] & 0x02) != 0 ? WebpImageType.WEBP_EXTENDED_ANIMATED : WebpImageType.WEBP_EXTENDED;
        }
        return WebpImageType.NONE_WEBP;
    }

    /** True for an animated WebP. */
    public static boolean isAnimatedWebpType(WebpImageType type) {
        return type == WebpImageType.WEBP_EXTENDED_ANIMATED;
    }

    private static boolean tag(byte[] data, int offset, String tag) {
        for (int i = 0; i < 4; i++) {
            if (data[offset + i] != tag.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
