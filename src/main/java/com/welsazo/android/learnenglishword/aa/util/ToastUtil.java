/*
 * Shows short or long toasts through Toast.makeText.
 */
package com.welsazo.android.learnenglishword.aa.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public final static int SHORT = 0;
	public final static int LONG = 1;
	
	public static void toast(Context context, String text) {
		// SHORT equals Toast.LENGTH_SHORT (0), so it can be passed straight through; in the other
		// overload, any value other than SHORT or LONG falls back to a short toast.
		Toast.makeText(context, text, SHORT).show();
	}

	public static void toast(Context context, String text, int time) {
		if (time == SHORT)
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		else if (time == LONG)
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		else
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
