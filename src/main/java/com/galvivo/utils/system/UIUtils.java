/*
 * Converts density-independent pixels to pixels, rounding to the nearest whole pixel.
 */
package com.galvivo.utils.system;

import android.content.Context;

public class UIUtils {
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
