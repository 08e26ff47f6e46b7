/*
 * Formats money amounts as text. Yuan floats go through a locale NumberFormat with exactly two
 * decimals. Integer fen are split before their last two digits, and the whole part is grouped in
 * threes with commas.
 */
package com.welsazo.android.learnenglishword.aa.util;

import java.text.NumberFormat;
import java.util.Locale;

public class MoneyFormater {

	public static String formatYuan(float yuan) {
		return formatYuan(yuan, Locale.getDefault());
	}

	/**
	 * The locale decides the separators: in an English locale, 1234.5f gives "1,234.50". The
	 * formatter rounds the float to two places.
	 */
	public static String formatYuan(float yuan, Locale locale) {
		NumberFormat nf = NumberFormat.getNumberInstance(locale);

		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);

		return nf.format(yuan);
	}

	/**
	 * Formats fen as yuan with thousands commas: 5 gives "0.05", 42 gives "0.42", 1234567 gives
	 * "12,345.67". A negative amount takes its sign in front: -5 gives "-0.05".
	 */
	public static String formatFen(long fen) {
		String result;
		if (fen < 0) {
			result = "-" + formatFen(-fen);
		} else if (fen == 0) {
			result = "0.00";
		} else if (fen < 10) {
			result = "0.0" + fen;
		} else if (fen < 100) {
			result = "0." + fen;
		} else {
			// For 100 or more, the digit string is cut before its last two digits, so 1234567
			// becomes "12345" and "67". Only the whole part gets commas.
			String oriFen = String.valueOf(fen);
			result = displayWithComma(oriFen.substring(0,
					oriFen.length() - 2))
					+ "."
					+ oriFen
							.substring(oriFen.length() - 2);
		}
		return result;
	}

	/**
	 * Reverses the digits so groups of three can be taken from the left, joins them with commas,
	 * then reverses back. For example, "12345" reverses to "54321" with loopCount 2, giving
	 * "543,21" and finally "12,345".
	 */
	private static String displayWithComma(String str) {
		String tempStr = new StringBuffer(str).reverse().toString();
		String returnedStr = "";
		int loopCount = 0;

		if (tempStr.length() % 3 == 0) {
			loopCount = tempStr.length() / 3;
		} else {
			loopCount = tempStr.length() / 3 + 1;
		}

		for (int i = 0; i < loopCount - 1; i++) {
			returnedStr += tempStr.substring(3 * i, 3 * i + 3) + ",";
		}

		// This loop runs exactly once and appends the final group, which may be shorter, with no
		// trailing comma.
		for (int i = loopCount - 1; i < loopCount; i++) {
			returnedStr += tempStr.substring(3 * i, tempStr.length());
		}

		return new StringBuffer(returnedStr).reverse().toString();
	}

}
