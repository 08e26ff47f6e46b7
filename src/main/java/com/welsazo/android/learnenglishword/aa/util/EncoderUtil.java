/*
 * URL-encodes and decodes strings as UTF-8, turning null into an empty string.
 */
package com.welsazo.android.learnenglishword.aa.util;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class EncoderUtil {

	public static String encode(String chinese) {
		if (chinese == null) {
			chinese = "";
		} else {
			try {
				chinese = URLEncoder.encode(chinese, "UTF-8");
			} catch (Exception e) {
			}
		}
		return chinese;
	}

	public static String decode(String in) {
		if (in == null) {
			in = "";
		} else {
			// On any exception the input is returned as it was, so malformed escapes such as "%zz"
			// come back unchanged.
			try {
				in = URLDecoder.decode(in, "UTF-8");
			} catch (Exception e) {
			}
		}
		return in;
	}
}
