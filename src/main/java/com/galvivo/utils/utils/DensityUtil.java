/*
 * Converts dp values to pixels using the display density of GlobalApp.context.
 */
package com.galvivo.utils.utils;

import com.galvivo.utils.GlobalApp;

public class DensityUtil {

	public static int dpToPx(float dip) {
		float scale = GlobalApp.context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 is 27.5, which becomes 28.
		return (int) (dip * scale + 0.5f);
	}
}
