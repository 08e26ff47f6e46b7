/*
 * Saves screenshots as JPEG files and tells the user by toast whether it worked. One path captures
 * the activity window through the decor view's drawing cache and crops off the status bar. The
 * other paths render a WebView's whole page, optionally cropped to a dp rectangle. Every path
 * names the file with FileSystemUtil under a "cmcaifu" folder, writes it through savePic, and on
 * success sends a media-scanner broadcast so the gallery picks the file up. The WebView paths
 * first check for write-storage permission and capture nothing when it is missing.
 */
package com.welsazo.android.learnenglishword.aa.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import com.welsazo.framework.util.FileSystemUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotUtil {

	/**
	 * 对给定的Activity截图
	 * 
	 * @param activity
	 * @return
	 */
	private static Bitmap takeScreenShot(Activity activity) {
		// View是你需要截图的View
		View view = activity.getWindow().getDecorView();
		
		// The drawing cache must be enabled and built before getDrawingCache returns the rendered
		// window; it is released at the end, after the cropped bitmap has been made from it.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();

		// 获取状态栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is where the status bar ends, so it serves as the
		// status-bar height in pixels.
		int statusBarHeight = frame.top;

		// 获取屏幕长和高
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		// For example, on a 1080x1920 display with a 63 px status bar, the crop starts at y=63 and
		// is 1080x1857.
		int height = activity.getWindowManager().getDefaultDisplay().getHeight();

		// 去掉状态栏
		
		Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight);
		
		view.destroyDrawingCache();
		return b;
	}

	/**
	 * 保存图片到特定路径
	 * 
	 * @param b
	 * @param filePath
	 */
	private static boolean savePic(Bitmap b, File filePath) {
		boolean ret = false;
		FileOutputStream fos = null;
		// Returns true only when compress, flush and close all finish without throwing; any
		// exception leaves false. The finally block closes the stream again either way, and any
		// IOException from that close is ignored.
		try {
			fos = new FileOutputStream(filePath);
			if (null != fos) {
				b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
			ret = true;
		} catch (FileNotFoundException e) {
			ret = false;
		} catch (IOException e) {
			ret = false;
		} catch (Exception e) {
			ret = false;
		} finally {
			try {
				if (null != fos) fos.close();// 出错时也关闭文件
			} catch (IOException e) {
			}
		}
		return ret;
	}

	/**
	 * 截屏并保存到指定路径
	 * 
	 * @param act
	 * @param filePath
	 */
	private static boolean shoot(Activity act, File filePath) {
		boolean ret = false;
		if (filePath == null){
			// 没有保存路径
			ret = false;
		}
		else
		{
			// Missing parent folders are created first, because FileOutputStream throws
			// FileNotFoundException when the directory does not exist.
			if (!filePath.getParentFile().exists())
			{
				filePath.getParentFile().mkdirs();
			}
			ret = savePic(takeScreenShot(act), filePath);
			if (ret)
			{
				// The scan broadcast is sent only after a successful save, so the gallery never
				// indexes a missing or partial file.
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(filePath);
		        intent.setData(uri);
				act.sendBroadcast(intent); // 更新相册信息
			}
		}
		
		return ret;
	}

	/**
	 * 截取当前Activity窗口并保存到相册
	 * @param act
	 */
	public static void doShoot(Activity act) {
		// This overload, unlike the WebView ones, does no storage-permission check before writing.
		String fileName = FileSystemUtil.genRandomFileName(".jpg");
		File file = FileSystemUtil.createFilePath(act, "cmcaifu", fileName);
		boolean ret = shoot(act, file);
		if (ret)
		{
			ToastUtil.toast(act, "截屏成功，已经保存到相册");
		}
		else
		{
			ToastUtil.toast(act, "截屏失败");
		}
	}
	
	/**
	 * 通过WebView的快照实现截屏效果，一般用于H5页面
	 * @param act
	 * @param webView
	 */
	public static void doShoot(Activity act, WebView webView){
		// Without permission, the method shows a toast and, on API 23+, requests the permission
		// with request code 999, then returns without capturing; the caller has to call again once
		// the permission is granted.
		if (PermissionsChecker.lacksPermissions(act, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			ToastUtil.toast(act, "存储权限已经被系统禁止");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            	act.requestPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 999);
            }
		}
		else{
			// capturePicture records the whole page content, not only the visible part, so the
			// bitmap is sized to the full page.
			Picture snapShot = webView.capturePicture();//获取webview快照
			Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(),snapShot.getHeight(),Bitmap.Config.ARGB_8888);//创建位图                                                                                                                           
			Canvas canvas = new Canvas(bmp);
			snapShot.draw(canvas);//绘制网页图片

			String fileName = FileSystemUtil.genRandomFileName(".jpg");
			File file = FileSystemUtil.createFilePath(act, "cmcaifu", fileName);
			boolean ret = savePic(bmp, file.getAbsoluteFile());
			if (ret){
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(file.getAbsoluteFile());
		        intent.setData(uri);
				act.sendBroadcast(intent); // 更新相册信息
				ToastUtil.toast(act, "截屏成功，已经保存到相册");
			}
			else{
				ToastUtil.toast(act, "截屏失败");
			}
			// The bitmap is recycled after saving and must not be used afterwards.
			bmp.recycle();
		}
	}
	
	/**
	 * 通过WebView的快照实现截屏效果，一般用于H5页面，截取后裁剪出指定区域的图像
	 * @param act
	 * @param webView
	 * @param x,y,w,h 裁剪区域，单位为dp
	 */
	public static void doShoot(Activity act, WebView webView, float x, float y, float w, float h){
		if (PermissionsChecker.lacksPermissions(act, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			ToastUtil.toast(act, "存储权限已经被系统禁止");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            	act.requestPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 999);
            }
		}
		else{
			Picture snapShot = webView.capturePicture();//获取webview快照
			Bitmap bmp = Bitmap.createBitmap(snapShot.getWidth(),snapShot.getHeight(),Bitmap.Config.ARGB_8888);//创建位图                                                                                                                           
			Canvas canvas = new Canvas(bmp);
			snapShot.draw(canvas);//绘制网页图片
			
			// The crop rectangle arrives in dp and is converted to pixels, so it matches the
			// bitmap drawn from the snapshot.
			int mx = DensityUtil.dip2px(act, x);
			int my = DensityUtil.dip2px(act, y);
			int mw = DensityUtil.dip2px(act, w);
			int mh = DensityUtil.dip2px(act, h);
			
			// The pixel rectangle has to lie inside bmp, otherwise Bitmap.createBitmap throws
			// IllegalArgumentException.
			Bitmap cropBmp = Bitmap.createBitmap(bmp, mx, my, mw, mh, null, false);

			String fileName = FileSystemUtil.genRandomFileName(".jpg");
			File file = FileSystemUtil.createFilePath(act, "cmcaifu", fileName);
			boolean ret = savePic(cropBmp, file.getAbsoluteFile());
			if (ret){
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(file.getAbsoluteFile());
		        intent.setData(uri);
				act.sendBroadcast(intent); // 更新相册信息
				ToastUtil.toast(act, "截屏成功，已经保存到相册");
			}
			else{
				ToastUtil.toast(act, "截屏失败");
			}
			bmp.recycle();
			cropBmp.recycle();
		}
	}
}
