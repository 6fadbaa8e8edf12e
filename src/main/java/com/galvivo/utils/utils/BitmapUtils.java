/*
 * Thin wrappers over the platform bitmap decoder and scaler.
 */
package com.galvivo.utils.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
    /** The image in the file, or null when it cannot be read. */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // Clamping to at least 1 keeps a zero or negative target size away from
        // createScaledBitmap; true asks for filtered scaling.
        return Bitmap.createScaledBitmap(bitmap, Math.max(width, 1), Math.max(height, 1), true);
    }
}
