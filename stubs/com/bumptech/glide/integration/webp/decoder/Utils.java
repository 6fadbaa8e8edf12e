// Stand-in for GlideWebpDecoder's decoder.Utils (not served).
package com.bumptech.glide.integration.webp.decoder;

public class Utils {
    /**
     * Whole factor by which the source can shrink and still cover the target; 1 when the target is
     * not smaller or has no size (Glide's SIZE_ORIGINAL).
     */
    public static int getSampleSize(int srcWidth, int srcHeight, int targetWidth, int targetHeight) {
        if (targetWidth <= 0 || targetHeight <= 0) {
            return 1;
        }
        return Math.max(1, Math.min(srcWidth / targetWidth, srcHeight / targetHeight));
    }
}
