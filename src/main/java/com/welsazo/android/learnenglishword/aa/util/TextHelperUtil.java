/*
 * Masks personal text for display: names keep only some characters, ID numbers keep their last
 * four characters, and phone numbers keep their first three and last four digits. Empty or null
 * input returns "" for names and IDs and eleven asterisks for phone numbers.
 */
package com.welsazo.android.learnenglishword.aa.util;

import android.text.TextUtils;

public class TextHelperUtil {

	public static String formatName(String name){
		String sum = "";
		if (TextUtils.isEmpty(name)){
			sum = "";
		}
		else{
			// Examples: "a" gives "**", "ab" gives "*b", "abc" gives "*bc", and any name of four
			// or more characters, such as "abcd", gives "a***".
			if (name.length() <= 1){
				sum = "**";
			}
			else if (name.length() == 2){
				sum = "*" + name.charAt(1);
			}
			else if (name.length() == 3){
				sum = "*" + name.charAt(1) + name.charAt(2);
			}
			else if (name.length() >= 4){
				sum = name.substring(0, 1) + "***";
			}
			else{
				String star = "***";
				sum = name.substring(0, 1) + star.substring(0, name.length() - 1);
			}
		}
		return sum;
	}
	
	public static String formatIdcard(String idcard){
		String sum = "";
		if (TextUtils.isEmpty(idcard)){
			sum = "";
		}
		else{
			// Inputs shorter than 16 become 18 asterisks. Otherwise the result is length-4
			// asterisks plus the last four characters, so an 18-character ID becomes 14 asterisks
			// plus its last four.
			if (idcard.length() < 16){
				sum = "******************";
			}
			else{
				String star = "**************";
				sum = star.substring(0, idcard.length() - 4) + idcard.substring(idcard.length() - 4, idcard.length());
			}
		}
		return sum;
	}
	
	public static String formatPhonenumber(String number){
		String sum = "***********";
		// For example, "12345678901" becomes "123****8901"; with longer input, the middle is still
		// replaced by exactly four asterisks.
		if (!TextUtils.isEmpty(number) && number.length() >= 11){
			sum = number.substring(0, 3) + "****" + number.substring(number.length() - 4, number.length());
		}
		return sum;
	}
}
