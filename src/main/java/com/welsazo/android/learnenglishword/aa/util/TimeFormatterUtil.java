package com.welsazo.android.learnenglishword.aa.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间格式化工具
 * 
 */
public class TimeFormatterUtil {
	public static String format(long time,String regex) {
		Date d=new Date(time);
		SimpleDateFormat formatter = new SimpleDateFormat(regex);
		
		return formatter.format(d);
	}
	
	/**
	 * 将yyyy-MM-dd'T'HH:mm:ss.SSS'' 或者 yyyy-MM-dd'T'HH:mm:ss 转化为时间戳
	 * @param timeStr yyyy-MM-dd'T'HH:mm:ss.SSS'' 或者 yyyy-MM-dd'T'HH:mm:ss
	 * @return
	 */
	public static long getTime(String timeStr){
		long time = 0;
		try{
			String formatTimeStr = timeStr.replace("T", " ");
			if (formatTimeStr.indexOf(".") > -1){
				formatTimeStr = formatTimeStr.substring(0, formatTimeStr.indexOf("."));
			}
			// 解析时间，当时间是UTC时间，变为本地时间
	        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        df.setTimeZone(TimeZone.getTimeZone("UTC"));
	        Date date = df.parse(formatTimeStr);
	        time = date.getTime();
		}
		catch(Exception e){
			e.printStackTrace();
		}
        
        return time;
	}
	
	/**
	 * 将yyyy-MM-dd'T'HH:mm:ss.SSS'' 或者 yyyy-MM-dd'T'HH:mm:ss 格式的时间变为yyyy-MM-dd HH:mm:ss
	 * @param timeStr yyyy-MM-dd'T'HH:mm:ss.SSS'' 或者 yyyy-MM-dd'T'HH:mm:ss
	 * @return yyyy-MM-dd HH:mm:ss
	 */
	public static String timestrToText(String timeStr){
		String ret = "";
		long time = getTime(timeStr);
		if (time > 0){
			ret = format(time, "yyyy-MM-dd HH:mm:ss");
		}

		return ret;
	}
	
	/**
	 * 将yyyy-MM-dd'T'HH:mm:ss.SSS'' 或者 yyyy-MM-dd'T'HH:mm:ss 格式的时间变为xxxx格式
	 * @param timeStr yyyy-MM-dd'T'HH:mm:ss.SSS'' 或者 yyyy-MM-dd'T'HH:mm:ss
	 * @param pattern 期望返回的时间格式
	 * @return pattern格式
	 */
	public static String timestrToText(String timeStr, String pattern){
		String ret = "";
		long time = getTime(timeStr);
		if (time > 0){
			ret = format(time, pattern);
		}
		
		return ret;
	}
}
