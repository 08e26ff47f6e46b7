/*
 * Writes info, warning and error messages to the Android log, all under one tag.
 */
package com.welsazo.framework.util;

import android.util.Log;

/**
 * 日志工具。
 */
public class LogUtils {

    /**
     * Filtering logcat on "framework" shows every message written here.
     */
    public static final String TAG = "framework";

    public static void logi(String msg) {
        Log.i(TAG, msg);
    }

    public static void logw(String msg) {
        Log.w(TAG, msg);
    }

    public static void loge(String msg) {
        Log.e(TAG, msg);
    }
}
