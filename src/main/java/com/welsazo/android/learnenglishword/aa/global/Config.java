package com.welsazo.android.learnenglishword.aa.global;

import com.welsazo.framework.Constants;

import java.io.File;

/**
 * The app's folders, all in one folder on external storage.
 */
public class Config {

	public static final File FILE_LOCAL = new File(Constants.FILE_EXTERNAL_STORAGE, "learnenglishword");

	// 本地单词书，每本书解压在以其id命名的目录中
	public static final File FILE_LOCAL_BOOK = new File(FILE_LOCAL, "book");

	// 下载中的zip
	public static final File FILE_LOCAL_TEMP = new File(FILE_LOCAL, "temp");

	// 单词发音缓存
	public static final File FILE_LOCAL_CACHE = new File(FILE_LOCAL, "cache");
}
