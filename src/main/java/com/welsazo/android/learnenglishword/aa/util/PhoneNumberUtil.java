/*
 * Checks and masks 11-digit mobile numbers.
 */
package com.welsazo.android.learnenglishword.aa.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberUtil {

    /**
     * matches must cover the whole string, so only a 1 followed by exactly ten digits passes, with
     * no spaces, signs or prefix.
     */
    private static final String REGEX_PHONE_NUMBER = "1\\d{10}";


    public static boolean isValid(String phoneNumber){
        Pattern p = Pattern.compile(REGEX_PHONE_NUMBER);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    /**
     * Keeps the first three characters and characters eight to eleven, replacing the middle four
     * with asterisks. Null, empty or shorter input gives an empty string, and longer input loses
     * everything after the eleventh character.
     */
    public static String getProtectedMobile(String mobile) {
        String phone = "";
        if (!TextUtils.isEmpty(mobile) && mobile.length() >= 11) {
            StringBuilder sb = new StringBuilder();
            sb.append(mobile.subSequence(0, 3));
            sb.append("****");
            sb.append(mobile.subSequence(7, 11));
            phone = sb.toString();
        }
        return phone;
    }
}
