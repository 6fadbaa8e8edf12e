/*
 * Maps a key string to one colour of a fixed palette and returns a rectangle drawable in that
 * colour, with one drawable cached per colour value.
 */
package com.galvivo.utils.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.galvivo.utils.encrypt.Md5Utils;

import java.util.HashMap;

public class ColorUtils {

    private static int[] colors = new int[]{	0xFFB5C7C7, 0xFFACC7D0,0xFF9D9FA5,0xFF98ADAC,
            0xFFA7B1B4, 0xFF7F8692, 0xFFC7B4A8,	0xFFCFC9C5,
            0xFFDFDFE0, 0xFF7A6764, 0xFFD58F62};

    private static HashMap<Integer, Drawable> drawableCache = new HashMap<>();
    public static Drawable getDrawable(String orderBy) {
        // Null or empty keys are all replaced by "0", so they share one colour.
        if(TextUtils.isEmpty(orderBy)) {
            orderBy = "0";
        }
        int index = 0;
        if(colors.length>1) {
            // The first byte of the MD5 string, taken modulo the palette size, picks the colour,
            // so equal keys get equal colours.
            String md5 = Md5Utils.md5(orderBy);
            byte[] bytArr = md5.getBytes();
            byte targetByt = bytArr[0];
            index = targetByt%colors.length;
        }

        int color = colors[index];
        // Cached drawables are shared: every caller that gets the same colour receives the same
        // instance, so changing one changes them all.
        if(drawableCache.containsKey(color)) {
            GradientDrawable drawable = (GradientDrawable) drawableCache.get(color);
            drawable.setShape(GradientDrawable.RECTANGLE);
            return drawable;
        } else {
            GradientDrawable drawble = new GradientDrawable();
            drawble.setShape(GradientDrawable.RECTANGLE);
            drawble.setColor(color);
            drawableCache.put(color, drawble);
            return drawble;
        }
    }

    public static void setColors(int[] colors) {
        // Replaces the palette. A one-element array skips hashing and uses index 0. Cached
        // drawables stay keyed by colour value.
        ColorUtils.colors = colors;
    }
}
