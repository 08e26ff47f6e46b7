/*
 * Formats fen as a yuan string without commas, and integers as hundredths or capped percentages.
 * It also wraps the middle of a string in an HTML font tag of a fixed colour.
 */
package com.welsazo.android.learnenglishword.aa.util;

public class NumberUtil {

	public static String formatMoney(long fen){
		String result = "";
		if(fen < 0) {// the sign in front, the rest as for a positive amount
			result = "-" + formatMoney(-fen);
		}else if(fen == 0) {
			result = "0.00";
		}else {
			// Splits the amount by integer division and remainder. For example, 1205 gives 12 and
			// 5, and the padding branch yields "12.05", while 1234 gives "12.34".
			long yuan = fen / 100;
			long fenRemain = fen % 100;
			if(fenRemain < 10) {
				result = yuan + ".0" + fenRemain;
			}else {
				result = yuan + "." + fenRemain;
			}
		}
		
		return result;
	}
	
	public static String formatRate(long num){
		// Divides by 100 as a float and uses the float's default text, so 150 gives "1.5" and 100
		// gives "1.0", with no fixed number of decimals.
		float rate = num / 100.0f;
		return "" + rate;
	}
	
	/**
	 * Truncated integer percent capped at 100: 1 and 3 give "33%". A total of zero throws
	 * ArithmeticException. part*100 can overflow for huge values.
	 */
	public static String formatPercentage(long part, long total){
		long per = (part * 100) / total;
		if(per > 100){
			per = 100;
		}
		return per + "%";
	}

	/**
	 * Keeps the first preNoColorCount and the last endNoColorCount characters plain and wraps the
	 * middle in a font tag. For example, "a123b" with 1 and 1 gives "a<font
	 * color='#FF9600'>123</font>b". If the counts overrun the string, substring throws, the trace
	 * is printed and the input is returned unchanged.
	 */
	public static String transToColorfulHtmlString(String str, int preNoColorCount, int endNoColorCount){
		try{
			StringBuffer s = new StringBuffer();
			if(preNoColorCount > 0){
				s.append(str.substring(0, preNoColorCount));
			}

			s.append("<font color='#FF9600'>");
			s.append(str.substring(preNoColorCount, str.length() - endNoColorCount));
			s.append("</font>");

			if(endNoColorCount > 0){
				s.append(str.substring(str.length() - endNoColorCount));
			}
			str = s.toString();

		}catch (Exception e){
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Splits the string the same way as transToColorfulHtmlString but uses a different font
	 * colour. Bad counts likewise return the input unchanged.
	 */
	public static String transToRedColorHtmlString(String str, int preNoColorCount, int endNoColorCount){
		try{
			StringBuffer s = new StringBuffer();
			if(preNoColorCount > 0){
				s.append(str.substring(0, preNoColorCount));
			}

			s.append("<font color='#ED1D25'>");
			s.append(str.substring(preNoColorCount, str.length() - endNoColorCount));
			s.append("</font>");

			if(endNoColorCount > 0){
				s.append(str.substring(str.length() - endNoColorCount));
			}
			str = s.toString();

		}catch (Exception e){
			e.printStackTrace();
		}
		return str;
	}

}
