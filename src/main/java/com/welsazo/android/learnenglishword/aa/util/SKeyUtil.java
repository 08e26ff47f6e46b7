/*
 * Derives a key as the MD5 of uid, a fixed seed and bundleId, and caches it in a static field.
 */
package com.welsazo.android.learnenglishword.aa.util;

public class SKeyUtil {
	
	private static String skey = null;
	private static String seed = "SKEY_SEED_PLACEHOLDER";
	
	public static String getSkey(String uid, String bundleId){
		// Once the key is set, every later call returns it, whatever uid and bundleId are passed.
		if(skey != null){
			return skey;
		}else{
			String ori = uid + seed + bundleId;
			skey = MD5Util.md5(ori);
			return skey;
		}
	}

}
