/*
 * Works on URL query strings as plain text. The query is split into a name-to-value map, or one
 * parameter's value is replaced or appended, or one parameter is removed. None of this does URL
 * decoding or encoding.
 */
package com.welsazo.android.learnenglishword.aa.util;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {
	private static String truncateUrlPage(String strURL) {
		String strAllParam=null;
		String s=strURL.trim();
		// Only the text between the first and second '?' is kept as the query, and null is
		// returned when there is no '?' or nothing after it.
		String []arrSplit=s.split("[?]");
		if(s.length()>1&&arrSplit.length>1){
			if(arrSplit[1]!=null){
					strAllParam=arrSplit[1];
			}
		}
		return strAllParam;
	}
	
	/**
	 * 解析url中的参数
	 * @param URL
	 * @return 参数名与参数值的映射
	 */
	public static Map<String, String> urlRequest(String URL) {
	    Map<String,String> mapRequest = new HashMap<String,String>();
	    String strUrlParam=truncateUrlPage(URL);
	    if(strUrlParam==null){
	        return mapRequest;
	    }
	   
	    String[] arrSplit=strUrlParam.split("[&]");
	    for(String strSplit:arrSplit){
	        // "a=1" maps a to "1", a bare "b" maps to "", "a=1=2" keeps only "1", and with a
	        // repeated name the later value wins in the HashMap.
	        String[] arrSplitEqual=strSplit.split("[=]");
	        if(arrSplitEqual.length>1){
	        	mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
	        }else{
	            if(!"".equals(arrSplitEqual[0]))
	                 mapRequest.put(arrSplitEqual[0], "");
	        }
	    }
		   
	    return mapRequest;
	} 
	
	/**
	 * 替换url中的参数值，参数不存在时追加
	 * @param url
	 * @param key
	 * @param value
	 * @return
	 */
	public static String replaceParamValue(String url, String key, String value){
		String result = "";
		if (url.indexOf("&" + key + "=") != -1
				|| url.indexOf("?" + key + "=") != -1) {
			String indexChars;
			// The "?key=" match is preferred over "&key=", and only the first match is changed.
			if (url.indexOf("?" + key + "=") > -1) {
				indexChars = "?" + key + "=";
			} else {
				indexChars = "&" + key + "=";
			}
			int index = url.indexOf(indexChars);
			String head = url.substring(0, index);
			String tail = url.substring(indexChars.length() + index);
			if (tail.indexOf("&") == -1) {// 没有&符号
				result = head + indexChars + value;
			} else {
				// For example, replacing a with 9 in "p?a=1&b=2" gives head "p" and tail "1&b=2",
				// so the result is "p?a=9&b=2".
				result = head + indexChars + value + tail.substring(tail.indexOf("&"));
			}
		} else {
			if (url.indexOf("?") == -1) {// 原url之前没有参数
				result = url + "?" + key + "=" + value;
			} else {
				result = url + "&" + key + "=" + value;
			}
		}
		
		return result;
	}

	/**
	 * 删除url中的参数
	 * @param url
	 * @param key
	 * @return
	 */
	public static String deleteParamValue(String url, String key){
		String result = url;
		if (url.indexOf("&" + key + "=") != -1
				|| url.indexOf("?" + key + "=") != -1) {
			String indexChars;
			if (url.indexOf("?" + key + "=") > -1) {
				indexChars = "?" + key + "=";
			} else {
				indexChars = "&" + key + "=";
			}
			int index = url.indexOf(indexChars);
			String head = url.substring(0, index);
			String tail = url.substring(indexChars.length() + index);
			if (tail.indexOf("&") == -1) {// 没有&符号
				result = head;
			} else {
				// For example, deleting a from "p?a=1&b=2" keeps the leading '?' and gives
				// "p?b=2"; deleting b gives "p?a=1". A URL without the key comes back unchanged.
				result = head + indexChars.charAt(0) + tail.substring(tail.indexOf("&") + 1);
			}
		}
		
		return result;
	}
}
