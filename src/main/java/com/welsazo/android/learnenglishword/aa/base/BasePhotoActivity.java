/*
 * Base activity that lets a subclass get one image from the gallery or the camera, optionally
 * cropped to a square. doSelectPhoto stores a request id, creates a fresh temp camera file and
 * shows PhotoDialog. onActivityResult then routes the gallery, camera and crop result codes. When
 * cropping is enabled, both sources go through crop(), which comes back under PHOTO_REQUEST_CUT
 * with the image in a second temp file. Each outcome reaches either onSelectPhotoSuccess with the
 * stored request id or onSelectPhotoFailure with a message. The temp files and the id are saved
 * and restored across recreation.
 */
package com.welsazo.android.learnenglishword.aa.base;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.welsazo.android.learnenglishword.aa.util.LogUtil;
import com.welsazo.android.learnenglishword.aa.widget.PhotoDialog;
import com.welsazo.framework.util.FileSystemUtil;

import java.io.File;

public abstract class BasePhotoActivity extends BaseCMActivity {

	private File mTempCameraFile = null;
	private File mTempCropFile = null;

	private boolean mNeedCrop = false;
	private int mCropMaxWidth = 500;
	private int mCropMaxHeight = 500;
	/**
	 * Passed back to onSelectPhotoSuccess so callers can tell which selection the image belongs
	 * to; doSelectPhoto() uses 0.
	 */
	private int mRequestId = 0;

	public void doSetNeedCrop(boolean needCrop){
		this.mNeedCrop = needCrop;
	}

	public void doSetCropImageMaxWH(int w, int h){
		this.mCropMaxWidth = w;
		this.mCropMaxHeight = h;
	}

	/**
	 * 头像选择
	 */
	public void doSelectPhoto(){
		doSelectPhoto(0);
	}

	/**
	 * 头像选择
	 */
	public void doSelectPhoto(int requestId){
		this.mRequestId = requestId;
		// Gets a new random .jpg path on each call; it is handed to PhotoDialog and later read as
		// the camera result.
		mTempCameraFile = FileSystemUtil.createFilePath(this, "photo", FileSystemUtil.genRandomFileName(".jpg"));
		PhotoDialog dlg = new PhotoDialog(this,mTempCameraFile);
		dlg.show();
	}

	public abstract void onSelectPhotoSuccess(int requestId, File file);

	public void onSelectPhotoFailure(String msg){
		// A null or empty message falls back to a generic text before the toast is shown.
		if(TextUtils.isEmpty(msg)){
			msg =  "暂时无法获取";
		}
		doToast(msg);
	}

	private static final int PHOTO_REQUEST_CUT = 333;

	// 拍照或裁剪时本页可能被系统回收，重建后仍用原来的文件和请求ID
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("mTempCameraFile", mTempCameraFile);
		outState.putSerializable("mTempCropFile", mTempCropFile);
		outState.putInt("mRequestId", mRequestId);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mTempCameraFile = (File) savedInstanceState.getSerializable("mTempCameraFile");
		mTempCropFile = (File) savedInstanceState.getSerializable("mTempCropFile");
		mRequestId = savedInstanceState.getInt("mRequestId");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.d("onActivityResult");

		if (resultCode == RESULT_OK) {
			LogUtil.d("RESULT_OK");
			// 相册
			if (requestCode == PhotoDialog.PHOTO_REQUEST_GALLERY) {
				if (data != null) {
					Uri uri = data.getData();

					if(mNeedCrop){
						crop(uri);
					}else{
						File file = contentPathToFile(uri);
						if(file != null && file.exists()){
							onSelectPhotoSuccess(mRequestId,file);
						}else{
							onSelectPhotoFailure("无法获取相册图像");
						}
					}
				} else {
					onSelectPhotoFailure("无法获取相册图像");
				}

			}else if (requestCode == PhotoDialog.PHOTO_REQUEST_CAMERA) { // 拍照
				// The camera branch only checks that external storage exists, not that
				// mTempCameraFile was actually written.
				if (FileSystemUtil.isExistSDCard()) {
					if(mNeedCrop){
						crop(Uri.fromFile(mTempCameraFile));
					}else{
						onSelectPhotoSuccess(mRequestId,mTempCameraFile);
					}
				}else {
					onSelectPhotoFailure("未找到存储卡，无法存储照片！");
				}
			}else if(requestCode == PHOTO_REQUEST_CUT){
				if(mTempCropFile != null && mTempCropFile.exists()){
					onSelectPhotoSuccess(mRequestId,mTempCropFile);
				}else{
					onSelectPhotoFailure("裁减图像失败");
				}

				// After any crop result the temp camera file is deleted; on the gallery path this
				// is the unused file made by doSelectPhoto.
				try{
					mTempCameraFile.delete();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void crop(Uri uri) {
		// 裁剪图片意图

		mTempCropFile = FileSystemUtil.createFilePath(this, "photo", FileSystemUtil.genRandomFileName(".jpg"));

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", mCropMaxWidth);
		intent.putExtra("outputY", mCropMaxHeight);

		intent.putExtra("scale", true);// 去黑边
		intent.putExtra("scaleUpIfNeeded", true);// 去黑边
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);

		// The crop screen writes to mTempCropFile, and the PHOTO_REQUEST_CUT branch then checks
		// that this file exists.
		intent.putExtra("output", Uri.fromFile(mTempCropFile));

		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	private File contentPathToFile(Uri contentUri) {
		File f = null;
		String img_path;
		try {
			String[] proj = {android.provider.MediaStore.Images.Media.DATA};
			// Reads the file-system path from the MediaStore DATA column of the first row returned
			// for the content Uri.
			Cursor actualimagecursor = managedQuery(contentUri, proj, null, null, null);
			int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			img_path = actualimagecursor.getString(actual_image_column_index);

			f = new File(img_path);
		} catch (Exception e) {// 无数据列、空游标或空路径时为null
			e.printStackTrace();
		}
		return f;
	}

}
