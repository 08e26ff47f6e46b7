/*
 * Hashes text or raw bytes with MD5 and writes the digest as hex.
 */
package com.welsazo.android.learnenglishword.aa.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/**
	 * MD5 of the UTF-8 bytes, as 32 lowercase hex digits.
	 */
	public static String md5(String text) {
		return md5(text.getBytes(Charset.forName("UTF-8")));
	}

	public static String md5(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
				// Masking with 0xff turns a signed byte into 0–255, so -1 prints as ff, and %02x
				// pads 10 to 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// The checked exception is wrapped so callers need no catch.
			throw new IllegalStateException(e);
		}
	}
}
