/*
 * Converts density-independent pixels to physical pixels.
 */
package com.welsazo.android.learnenglishword.aa.util;

import android.content.Context;

public class DensityUtil {

	/**
	 * dp to whole pixels, rounded.
	 */
	public static int dip2px(Context context, float dp) {
		// At density 1.5, 3 dp is 4.5, which rounds to 5 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
