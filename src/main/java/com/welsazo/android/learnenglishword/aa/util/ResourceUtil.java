package com.welsazo.android.learnenglishword.aa.util;

import android.content.Context;

public class ResourceUtil {

	/**
	 * The id of the string resource of that name, 0 when there is none.
	 */
	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
