/*
 * HTTP task that replaces BaseTask's scheme dispatch with two modes. When download has set a
 * target folder, the URL is saved to a file and onParse(File) handles it. Otherwise the configured
 * request is executed and the response stream goes to onParse(InputStream). upload switches the
 * task to a multipart POST before executing. download and upload call execute themselves, so each
 * can be used only in place of an outside execute call, because an AsyncTask runs once.
 */
package com.welsazo.framework.content;

import android.net.Uri;

import com.welsazo.framework.util.HttpUtils;
import com.welsazo.framework.util.LogUtils;
import com.google.api.client.http.HttpContent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;

/**
 * Http-Task。
 */
public abstract class HttpTask<D> extends BaseTask<D> {

    /** 请求方式 **/
    private String mRequestMethod = "GET";

    private int mCachePolicy;
    private HttpContent mContent;
    /** 下载目录 **/
    private String mTargetFolderPath;

    public HttpTask(String requestMethod, String url, HttpContent content, int cachePolicy) {
        mRequestMethod = requestMethod;
        mUri = Uri.parse(url);
        mContent = content;
        mCachePolicy = cachePolicy;
    }

    public HttpTask(String url, int cachePolicy) {
        this("GET", url, null, cachePolicy);
    }

    @Override
    protected D doInBackground(Object... params) {
        // 在后台线程执行
        D data = null;
        if (!isCancelled()) {
            onGetParams(params);
            try {
                HttpUtils httpUtils = new HttpUtils();
                if (mTargetFolderPath != null) {
                    // The file takes the URL's last path segment as its name, so a path ending in
                    // /audio/word.mp3 is saved as word.mp3 inside the folder.
                    File file = new File(mTargetFolderPath, mUri.getLastPathSegment());
                    httpUtils.download(mUri.toString(), file);
                    // Returns straight away, so a download never also performs the normal stream
                    // request.
                    return onParse(file);
                }
                InputStream in = httpUtils.execute(mRequestMethod, mUri.toString(),
                        mContent, mCachePolicy);
                data = onParse(in);
            } catch (IOException e) {
                LogUtils.loge("HttpTask: " + e.toString());
            }
        }
        return data;
    }

    /**
     * 文件下载。
     */
    public void download(String targetFolderPath) {
        mTargetFolderPath = targetFolderPath;
        // Runs with no arguments, so onGetParams receives an empty array.
        execute();
    }

    /**
     * 文件上传。
     */
    public void upload(File sourceFile, HashMap<String, String> paramsMap) {
        mRequestMethod = "POST";
        // The map becomes the text parts and the single file the file part; the result replaces
        // any content given to the constructor.
        mContent = HttpUtils.multipart(paramsMap, Collections.singletonList(sourceFile));
        execute();
    }

}
