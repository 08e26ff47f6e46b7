/*
 * External storage helpers: one checks that storage is mounted, one makes unique file names, and
 * one builds a file path inside a folder it creates.
 */
package com.welsazo.framework.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.UUID;

/**
 * 文件系统工具。
 */
public class FileSystemUtil {

    /**
     * 外部存储是否可用
     */
    public static boolean isExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 生成不重复的文件名，suffix原样加在末尾（如".jpg"）
     */
    public static String genRandomFileName(String suffix) {
        // Suffix ".jpg" gives a 36-character random UUID followed by ".jpg".
        return UUID.randomUUID().toString() + suffix;
    }

    /**
     * 外部存储中folder目录下的文件，目录不存在时创建
     */
    public static File createFilePath(Context context, String folder, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // mkdirs creates any missing parent folders and does nothing if the folder already exists.
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
