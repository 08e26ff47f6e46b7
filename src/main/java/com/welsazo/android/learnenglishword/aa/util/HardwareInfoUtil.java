/*
 * Gathers device details from android.os.Build and the default display into a map keyed by the
 * string constants declared here.
 */
package com.welsazo.android.learnenglishword.aa.util;

import android.app.Activity;
import android.view.WindowManager;

import java.util.HashMap;

public class HardwareInfoUtil {
	public static final String PHONE_FACTORY = "phone_factory";
	public static final String PHONE_BRAND = "phone_brand";
	public static final String PHONE_MODEL = "phone_model";
	public static final String PHONE_SDK_VERSION = "phone_sdk_version"; // SDK 版本
	public static final String PHONE_OS_VERSION = "phone_os_version"; // 系统版本
	public static final String PHONE_RESOLUTION = "phone_resolution"; // 分辨率

	/**
	 * 获得手机信息
	 * 
	 * @param act
	 * @return HashMap<String, String> 包含手机相关信息的MAP
	 */
	public static HashMap<String, String> getHardwareInfo(Activity act) {
		HashMap<String, String> infoMap = new HashMap<String, String>(4);
		// 取得手机分辨率
		WindowManager manager = act.getWindowManager();
		// Width and height come from the default display in pixels and are joined as width, "x",
		// height. For example, 1080 and 1920 give "1080x1920".
		int width = manager.getDefaultDisplay().getWidth();
		int height = manager.getDefaultDisplay().getHeight();
		String resolution = width + "x" + height;
		// Put to Map
		infoMap.put(PHONE_FACTORY, android.os.Build.MANUFACTURER); // 手机制造商
		infoMap.put(PHONE_BRAND, android.os.Build.BRAND); // 手机品牌
		infoMap.put(PHONE_MODEL, android.os.Build.MODEL); // 手机型号
		// SDK_INT is an int, so it is concatenated onto an empty string to store it as text like
		// the other values.
		infoMap.put(PHONE_SDK_VERSION, "" + android.os.Build.VERSION.SDK_INT);
		infoMap.put(PHONE_OS_VERSION, android.os.Build.VERSION.RELEASE);
		// resolution
		infoMap.put(PHONE_RESOLUTION, resolution);
		return infoMap;
	}
}
