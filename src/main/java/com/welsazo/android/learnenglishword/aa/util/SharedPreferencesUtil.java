/*
 * Thin wrappers over the app's default SharedPreferences that write with commit, so each write
 * finishes before the method returns. Besides plain string and boolean get/set, the class stores
 * the last ad-click time under "adclicktime", to allow at most one click per hour, and a launch
 * counter under "opentimes".
 */
package com.welsazo.android.learnenglishword.aa.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;

public class SharedPreferencesUtil {
	public static void setSharedPreferences(Context ctx, String key, String value) {
		if (ctx!=null&&key!=null&&value!=null) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	public static String getSharedPreferencesValue(Context ctx, String key, String defValue) {
		String result = "";
		// Returns "" when ctx, key or defValue is null, so a null default never comes back.
		if (ctx!=null&&key!=null&&defValue!=null) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
			result = sp.getString(key, defValue);
		}
		return result;
	}
	
	public static void setSharedPreferences(Context ctx, String key, boolean value) {
		if (ctx!=null&&key!=null) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public static boolean getSharedPreferencesValue(Context ctx, String key, boolean defValue) {
		boolean result = false;
		// Returns false whenever ctx or key is null, whatever defValue is.
		if (ctx!=null&&key!=null) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
			result = sp.getBoolean(key, defValue);
		}
		return result;
	}
	
	public static void updateAdClickTime(Context act) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(act);
		SharedPreferences.Editor editor = preferences.edit();
		Date now = new Date();
		editor.putLong("adclicktime", now.getTime());
		editor.commit();
	}
	
	public static boolean checkAdClickByLastTime(Context act) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(act);
		
		Date now = new Date();
		long nowtime = now.getTime();
		// With no stored time, the default is now, which gives diff 0 and so a first click is
		// allowed.
		long lasttime = preferences.getLong("adclicktime", nowtime);
		long diff = nowtime - lasttime;

		// 1000*60*60 is one hour in ms. For example, a click 30 minutes ago gives diff 1,800,000
		// and false. A clock set back before the stored time gives diff < 0 and true.
		return diff<=0 || diff>=1000*60*60;
	}
	
	public static void updateOpenTimes(Context act) {
		// The count is read, then incremented, then written back as a separate step, so two calls
		// running at the same time could both write the same value.
		long times = getOpenTimes(act);
		++times;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(act);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("opentimes", times);
		editor.commit();
	}
	
	public static long getOpenTimes(Context act) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(act);
		return preferences.getLong("opentimes", 0L);
	}
}
