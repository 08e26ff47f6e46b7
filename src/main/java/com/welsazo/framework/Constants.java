/*
 * Shared constants that implementing classes see directly: storage roots, an intent and
 * file-extension lists. Some directories come from Environment and are filled in when the
 * interface is first initialized; the rest are fixed paths that may not exist on a given device.
 * The media-mounted intent is built from FILE_EXTERNAL_STORAGE, which works because interface
 * fields initialize in textual order and that field comes first.
 */
package com.welsazo.framework;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 常量接口。
 */
public interface Constants {

    /**
     * Base URL of a plain HTTP server on port 8888, reached through the emulator's alias for its
     * host machine.
     */
    String LOCAL = "http://10.0.2.2:8888/";

    // --------------------------------------------------------------------------------- //

    /** 根目录 **/
    File FILE_ROOT = new File("/");

    /** 内置数据存储卡 **/
    File FILE_DATA = Environment.getDataDirectory();

    /** 外部存储(内置或SD存储卡) **/
    File FILE_EXTERNAL_STORAGE = Environment.getExternalStorageDirectory();

    /** 标准外部SD卡 **/
    File FILE_EXTERNAL_SD = new File("/mnt/sdcard/external_sd");

    /** 高版本外部SD卡 **/
    File FILE_EXTSDCARD = new File("/storage/extSdCard");

    /** Note外部SD卡 **/
    File FILE_EXTSDCARD_NOTE = new File("/sdcard/extSdCard");

    /** SAMSUNG手机外部SD卡 **/
    File FILE_EXTSDCARD_S3 = new File("/mnt/extSdCard/");

    /** 内置系统存储卡 **/
    File FILE_SYSTEM = Environment.getRootDirectory();

    /** 内置缓存存储卡 **/
    File FILE_CACHE = Environment.getDownloadCacheDirectory();

    /* 内置进程目录 */
    File FILE_PROC = new File("/proc");

    /* 内置系统目录 */
    File FILE_SYS = new File("/sys");

    // --------------------------------------------------------------------------------- //

    /** 外部存储Intent **/
    public static final Intent INTENT_MEDIA_MOUNTED = new Intent("android.intent.action.MEDIA_MOUNTED",
            Uri.fromFile(FILE_EXTERNAL_STORAGE));

    // --------------------------------------------------------------------------------- //

    public static final ArrayList<String> IMAGE_EXTENSIONS = new ArrayList<String>(Arrays.asList(
            "jpg", "jpeg", "jpe", "png", "bmp", "gif"
    ));

    /**
     * Entries are lowercase and carry no leading dot, like the image list above.
     */
    public static final ArrayList<String> VIDEO_EXTENSIONS = new ArrayList<String>(Arrays.asList(
            "mpg", "mp4"
    ));

}
