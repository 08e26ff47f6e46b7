/*
 * Vibrates the device only when the "isNeedVibrate" preference is on, which it is by default. The
 * static flag is refreshed from preferences on every read, and setIsNeedVibrate writes both the
 * flag and the preference, so the stored value is what counts.
 */
package com.welsazo.android.learnenglishword.aa.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;

public class VibrateUtil {

	public static boolean isNeedVibrate = true;	// default is vibrate
	
	public static void vibrate(Context context) {
		vibrate(context, 600);
	}

	public static void vibrate(Context context, long milseconds) {
		if (getIsNeedVibrate(context)){
			Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			vib.vibrate(milseconds);
		}
	}

	public static void vibrate(Context context, long[] pattern, boolean isRepeat) {
		if (getIsNeedVibrate(context)){
			Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			// The repeat index 1 makes the pattern loop from its second element; -1 plays it once.
			vib.vibrate(pattern, isRepeat ? 1 : -1);
		}
	}
	
	public static void setIsNeedVibrate(Context ctx, boolean isNeed){
		VibrateUtil.isNeedVibrate = isNeed;
		
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = sp.edit(); 
		editor.putBoolean("isNeedVibrate", VibrateUtil.isNeedVibrate);
		editor.commit();
	}
	
	public static boolean getIsNeedVibrate(Context ctx){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		boolean isNeed = sp.getBoolean("isNeedVibrate", true);
		
		// The static field is overwritten with the stored value, so a value assigned to it
		// directly is replaced on the next check.
		return VibrateUtil.isNeedVibrate = isNeed;
	}
}
