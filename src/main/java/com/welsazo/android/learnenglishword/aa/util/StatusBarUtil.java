/*
 * Sets the colour of the activity's status bar.
 */
package com.welsazo.android.learnenglishword.aa.util;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtil {

	public static void setColor(Activity activity, int color) {
		// The window must draw the system bar backgrounds, or setStatusBarColor has no visible
		// effect.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		activity.getWindow().setStatusBarColor(color);
	}
}
