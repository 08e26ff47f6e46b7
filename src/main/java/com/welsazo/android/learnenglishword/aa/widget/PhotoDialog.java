/*
 * A dialog offering camera capture, gallery pick or cancel, which launches the matching system
 * activity once the runtime permissions it needs are present. onCreate takes the buttons from
 * dialog_photo. The camera needs both CAMERA and WRITE_EXTERNAL_STORAGE and the album needs only
 * storage; a missing permission shows a toast and, on Android 6.0 and above, is requested through
 * the host Activity while the dialog stays open. Results go to the Fragment when one was passed,
 * otherwise to the Activity, under PHOTO_REQUEST_CAMERA or PHOTO_REQUEST_GALLERY.
 */
package com.welsazo.android.learnenglishword.aa.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.welsazo.android.learnenglishword.aa.R;
import com.welsazo.android.learnenglishword.aa.util.PermissionsChecker;
import com.welsazo.android.learnenglishword.aa.util.ToastUtil;
import com.welsazo.framework.util.FileSystemUtil;

import java.io.File;

/**
 * 头像选择对话框
 */
public class PhotoDialog extends AlertDialog {
    private View mCameraBtn;
    private View mAlbumBtn;
    private View mCancelBtn;
    // 存储权限请求码
    public static final int REQUEST_PERMISSION_STORAGE_CODE = 9998;
    // 相机权限请求码
    public static final int REQUEST_PERMISSION_CAMERA_CODE = 9999;
    // 从相册中选择图片
    public static final int PHOTO_REQUEST_GALLERY = 111;
    // 通过照相机拍摄图片
    public static final int PHOTO_REQUEST_CAMERA = 222;


    /**
     * Where the camera app is asked to write its image. A constructor may supply it; when it is
     * null, camera() creates it once and reuses it on later presses.
     */
    private File mTempFile;
    private Activity mContext = null;
    private Fragment mFragment = null;

    public PhotoDialog(Activity context) {
        super(context);
        mContext = context;
    }

    public PhotoDialog(Activity context, File mTempFile) {
        super(context);
        this.mContext = context;
        this.mTempFile = mTempFile;
    }

    public PhotoDialog(Activity context, Fragment fragment, File mTempFile) {
        super(context);
        this.mContext = context;
        this.mTempFile = mTempFile;
        this.mFragment = fragment;
    }

    public PhotoDialog(Activity context, int theme) {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo);
        mCameraBtn = findViewById(R.id.camera_btn);
        mAlbumBtn = findViewById(R.id.album_btn);
        mCancelBtn = findViewById(R.id.cancle_btn);
        mCameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查用户是否给权限
                if (PermissionsChecker.lacksPermissions(mContext, Manifest.permission.CAMERA)) {
                    ToastUtil.toast(getContext(), "调用摄像头权限已经被系统禁止");
                    //Android6.0需要动态获取权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Permission requests always go through the Activity, even when a Fragment
                        // is set, so the grant result arrives at the Activity's
                        // onRequestPermissionsResult with these codes.
                        mContext.requestPermissions(
                                new String[]{Manifest.permission.CAMERA},
                                REQUEST_PERMISSION_CAMERA_CODE);
                    }
                } else if (PermissionsChecker.lacksPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtil.toast(getContext(), "存储文件权限已经被系统禁止");
                    //Android6.0需要动态获取权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // This storage request is sent under REQUEST_PERMISSION_CAMERA_CODE, so a
                        // result with that code may concern either CAMERA or storage.
                        mContext.requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_PERMISSION_CAMERA_CODE);
                    }
                } else {
                    // The dialog closes only after the activity has been launched. When a
                    // permission was missing it stays open, so the user can press again after
                    // granting it.
                    camera();
                    dismiss();
                }
            }
        });
        mAlbumBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionsChecker.lacksPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtil.toast(getContext(), "存储文件权限已经被系统禁止");
                    //Android6.0需要动态获取权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mContext.requestPermissions(
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_PERMISSION_STORAGE_CODE);
                    }
                } else {
                    album();
                    dismiss();
                }
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void album() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        } else {
            mContext.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
        }

    }

    private void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without an SD card no EXTRA_OUTPUT is set, so the camera app returns only its own result
        // in the extras and mTempFile is not used.
        if (FileSystemUtil.isExistSDCard()) {
            if (mTempFile == null) {
                mTempFile = FileSystemUtil.createFilePath(mContext, "photo",
                        FileSystemUtil.genRandomFileName(".xm"));
            }
            Uri uri = Uri.fromFile(mTempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        } else {
            mContext.startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
        }

    }
}
