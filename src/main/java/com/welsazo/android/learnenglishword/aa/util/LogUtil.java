/*
 * Writes debug and error messages under the tag "MM", and plain standard-output text, only while
 * Deployment.logEnabled is true.
 */
package com.welsazo.android.learnenglishword.aa.util;

import android.util.Log;

import com.welsazo.android.learnenglishword.aa.global.Deployment;

public class LogUtil {
	
	public static final String TAG = "MM";

	public static void d(String msg) {
		if (Deployment.logEnabled) {
			Log.d(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (Deployment.logEnabled) {
			Log.e(TAG, msg);
		}
	}

	public static void p(String msg) {
		if (Deployment.logEnabled) {
			// print adds no newline, so the output of consecutive calls runs together, each part
			// starting with "====".
			System.out.print("====" + msg);
		}
	}

}
