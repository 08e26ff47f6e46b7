package com.welsazo.android.learnenglishword.aa.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

public class PDFUtil {
	/**
	 * Any failure to start a viewer, not only a missing PDF app, ends in the toast below.
	 */
	public static void openPdfReader(Activity act, File localPdfFile) {
		try {
			// Intent implicit (no class name) to ask user to select an
			// appropiate application to read PDF
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Uri is the PDF´s instance
			Uri uri = Uri.fromFile(localPdfFile);
			intent.setDataAndType(uri, "application/pdf");

			act.startActivity(intent);
		} catch (Exception e) {
			ToastUtil.toast(act, "您没有安装PDF阅读程序，请到各大应用商店下载。推荐安装Adobe Acrobat。", Toast.LENGTH_LONG);
		}
	}

}
