/*
 * Converts between yuan and fen (hundredths) with BigDecimal. It builds yuan strings from fen
 * through MoneyFormater.formatFen, then strips the commas or appends a 元 suffix as asked. Two
 * string helpers remove trailing fractional zeros or drop the fraction entirely.
 */
package com.welsazo.android.learnenglishword.aa.util;

import java.math.BigDecimal;

public class MoneyUtil {
	// 元转为分
	public static long yuanToFenReturnLong(float yuan) {
		// Going through Float.toString uses the float's shortest decimal text, so 0.1f becomes
		// exactly 10 fen. longValue truncates any fraction of a fen, so 1.005f gives 100.
		BigDecimal yuanDecimal = new BigDecimal(Float.toString(yuan));
		BigDecimal fenDecimal = yuanDecimal.multiply(new BigDecimal(100));
		return fenDecimal.longValue();
	}

	// 元转为分
	public static long yuanToFenReturnLong(String yuanStr) {
		// Throws for null text or text that BigDecimal cannot parse. Truncates like the float
		// version, so "2.349" gives 234.
		BigDecimal yuanDecimal = new BigDecimal(yuanStr);
		BigDecimal fenDecimal = yuanDecimal.multiply(new BigDecimal(100));
		return fenDecimal.longValue();
	}

	// 元转为分
	public static String yuanToFenReturnString(float yuan) {
		long fen = yuanToFenReturnLong(yuan);
		return String.valueOf(fen);

	}

	// 元转为分
	public static String yuanToFenReturnString(String yuanStr) {
		long fen = yuanToFenReturnLong(yuanStr);
		return String.valueOf(fen);
	}

	// 分转为元
	public static float fenToYuanReturnFloat(long fen) {
		BigDecimal fenDecimal = new BigDecimal(fen);
		// Division by 100 always ends in a finite decimal, so divide without a scale does not
		// throw. For example, 1205 gives 12.05.
		BigDecimal yuanDecimal = fenDecimal.divide(new BigDecimal(100));
		return yuanDecimal.floatValue();
	}

	// 分转为元，带逗号的字符串
	public static String fenToYuanReturnStringWithComma(long fen) {
		return MoneyFormater.formatFen(fen);
	}

	// 分转为元，不带逗号的字符串
	public static String fenToYuanReturnStringWithoutComma(long fen) {
		String ret = MoneyFormater.formatFen(fen).replaceAll(",", "");
		return ret;
	}

	// 分转为元，带逗号的字符串，是否带元字尾
	public static String fenToYuanReturnStringWithComma(long fen, boolean withSuffix) {
		String yuanStr = fenToYuanReturnStringWithComma(fen);
		if (withSuffix) {
			yuanStr += "元";
		}
		return yuanStr;
	}

	// 分转为元，不带逗号的字符串，是否带元字尾
	public static String fenToYuanReturnStringWithoutComma(long fen, boolean withSuffix) {
		// Reuses the comma version and then strips the commas: 123456 with the suffix gives
		// "1,234.56元" and then "1234.56元".
		String ret = fenToYuanReturnStringWithComma(fen, withSuffix).replaceAll(",", "");
		return ret;
	}

	// 去小数点后面没有意义的0，比如3.50变成3.5；3.00或3.0变成3
	public static String trimFractionalZero(String oriStr) {
		// Only strings containing a dot are changed, so "30" stays as it is. "3.0" and "3.00" give
		// "3", and "3.50" gives "3.5". At most one trailing zero goes in the last branch, so
		// "3.500" gives "3.50".
		if (oriStr.indexOf(".") != -1) {
			if (oriStr.endsWith(".0")) {
				oriStr = oriStr.substring(0, oriStr.length() - 2);
			} else if (oriStr.endsWith(".00")) {
				oriStr = oriStr.substring(0, oriStr.length() - 3);
			} else if (oriStr.endsWith("0")) {
				oriStr = oriStr.substring(0, oriStr.length() - 1);
			}
		}
		return oriStr;
	}

	// 去掉小数点及其后面的所有部分
	public static String abandonFractionalAll(String oriStr) {
		// Cuts at the first dot, so "1,234.56" gives "1,234".
		if (oriStr.indexOf(".") != -1) {
			oriStr = oriStr.substring(0, oriStr.indexOf("."));
		}
		return oriStr;
	}
}
