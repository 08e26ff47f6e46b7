package com.welsazo.android.learnenglishword.aa.util;

/**
 * Stand-in: no working 3DES decoder. strDec hands its data back unchanged, so SignUtil signs with
 * its key as stored.
 */
public class ThreeDes {

	public String strDec(String data, String firstKey, String secondKey, String thirdKey) {
		return data;
	}
}
