/*
 * Maps numeric product types and status codes to fixed colour ints, parsed once from hex strings,
 * for tinting backgrounds and text.
 */
package com.welsazo.android.learnenglishword.aa.util;

import android.graphics.Color;

public class ColorUtil {
	
	private static int COLOR_PJ = Color.parseColor("#3F8DF8");
	private static int COLOR_YS = Color.parseColor("#E74C3C");
	private static int COLOR_YYY = Color.parseColor("#E74C3C");
	public static int COLOR_CREDIT = Color.parseColor("#2ECC71");
	
	/**
	 * Types 1001 to 1003 share one colour, while 1101 and 1102 use two fields that hold the same
	 * value. Any other type gives Color.BLACK.
	 */
	public static int getProductTintBgColor(int productType){
		int result = Color.BLACK;
		switch (productType){
		case 1001 :
			result = COLOR_PJ;
			break;
		case 1002 :
			result = COLOR_PJ;
			break;
		case 1003 :
			result = COLOR_PJ;
			break;
		case 1101 :
			result = COLOR_YYY;
			break;
		case 1102 :
			result = COLOR_YS;
			break;
		}
		return result;
	}
	
	/**
	 * Status codes fall into three groups (5, 8 and 9; 10, 15 and 20; 40 and 50), each with its
	 * own background. Any other code keeps the default set first.
	 */
	public static int getProductStatusBgColor(int statusCode){
		int result = Color.parseColor("#F5F5F5");

		if(5 == statusCode || 8 == statusCode || 9 == statusCode){
			result = Color.parseColor("#FFE2E3");
		}else if(10 == statusCode || 15 == statusCode || 20 == statusCode){
			result = Color.parseColor("#FFF7E7");
		}else if(40 == statusCode || 50 == statusCode){
			result = Color.parseColor("#F0F5F5");
		}

		return result;
	}

	/**
	 * Uses the same three code groups as getProductStatusBgColor, so the text and background
	 * picked for one code belong together. Other codes keep the default.
	 */
	public static int getProductStatusTextColor(int statusCode){
		int result = Color.parseColor("#666666");

		if(5 == statusCode || 8 == statusCode || 9 == statusCode){
			result = Color.parseColor("#ED1B23");
		}else if(10 == statusCode || 15 == statusCode || 20 == statusCode){
			result = Color.parseColor("#FF9600");
		}else if(40 == statusCode || 50 == statusCode){
			result = Color.parseColor("#00BC95");
		}

		return result;
	}

}
