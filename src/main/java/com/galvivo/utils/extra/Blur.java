/*
 * Blurs a bitmap by running a horizontal and then a vertical box average three times. The two int
 * arrays swap roles on each step, so the result always ends in pix.
 */
package com.galvivo.utils.extra;

import android.graphics.Bitmap;

/**
 * Blur by three passes of a box blur on each axis (close to a Gaussian blur).
 */
public class Blur {
    public static Bitmap blur(Bitmap source, int radius, boolean canReuseInBitmap) {
        // If reuse is allowed and the source is mutable, the source itself is changed. Otherwise a
        // mutable ARGB_8888 copy is blurred and the source stays as it was.
        Bitmap bitmap = canReuseInBitmap && source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // Each pass uses a third of the radius: radius 10 gives r = 3, a 7-pixel window, and
        // radius 1 or 2 still gives r = 1.
        int r = Math.max(1, radius / 3);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pix, tmp, w, h, r, true);
            boxBlur(tmp, pix, w, h, r, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One box blur along rows (horizontal) or columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                // Near the edges the window is cut to the pixels that exist, and n counts them, so
                // border averages are not darkened.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = src[horizontal ? line * w + k : k * w + line];
                    // The >>> keeps alpha unsigned, so 0xFF stays 255 in the sum.
                    a += c >>> 24;
                    rr += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                dst[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (rr / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
