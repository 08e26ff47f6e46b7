/*
 * Builds a request signature as the upper-case MD5 hex of "mobile=<phone>", an optional
 * "&<params>" string, and "&key=<k>". Here k is KEY decoded by ThreeDes.strDec with three fixed
 * arguments.
 */
package com.welsazo.android.learnenglishword.aa.util;

public class SignUtil {
    private static final String KEY = "E5A3E8F0BEF90B05ABC7824DB6B7CCBE931F521C5236CF7C6C17974FD6D54CEA";
    
    private static final String VALUE_1 = "1";
    private static final String VALUE_2 = "2";
    private static final String VALUE_3 = "3";
    
    // mobile={}&key={}
    public static String genSmsSign(String phone){
    	return MD5Util.md5("mobile=" + phone
    			+ "&key=" + new ThreeDes().strDec(KEY, VALUE_1, VALUE_2, VALUE_3)).toUpperCase();
    }
    
    // mobile={}&{}&key={}
    public static String genSmsSign(String phone, String typeKeyValueString){
    	// A null parameter string falls back to the two-field form, so "null" is never
    	// concatenated into the hash input.
    	if (null == typeKeyValueString){
    		return genSmsSign(phone);
    	}
    	else{
	    	return MD5Util.md5("mobile=" + phone
					+ "&" + typeKeyValueString
	    			+ "&key=" + new ThreeDes().strDec(KEY, VALUE_1, VALUE_2, VALUE_3)).toUpperCase();
    	}
    }
}
