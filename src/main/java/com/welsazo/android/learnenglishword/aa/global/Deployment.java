/*
 * Holds one global, writable switch for log output, on by default.
 */
package com.welsazo.android.learnenglishword.aa.global;

public class Deployment {

	// 是否输出日志
	public static boolean logEnabled = true;
}
