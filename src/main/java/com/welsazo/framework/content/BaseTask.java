/*
 * Runs a load on an AsyncTask background thread and passes the result to one of two subclass
 * parsers, chosen by the scheme of mUri. doInBackground first lets the subclass read its arguments
 * through onGetParams. It then dispatches on the scheme: http and https are fetched with a GET
 * through HttpUtils and parsed as a stream, and file URIs are parsed as a File. Cancellation, an
 * IOException or any other scheme leaves the result null.
 */
package com.welsazo.framework.content;

import android.net.Uri;
import android.os.AsyncTask;

import com.welsazo.framework.util.HttpUtils;
import com.welsazo.framework.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 基础异步任务。
 */
public abstract class BaseTask<D> extends AsyncTask<Object, Integer, D> {

    /** Uri **/
    protected Uri mUri;

    @Override
    protected void onPreExecute() {
        // 预执行
    }

    @Override
    protected D doInBackground(Object... params) {
        // 在后台线程执行
        D data = null;
        if (!isCancelled()) {
            // Runs before the scheme is read, so a subclass can set mUri from the task arguments.
            onGetParams(params);
            String scheme = mUri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                try {
                    HttpUtils httpUtils = new HttpUtils();
                    // params[1] must be an Integer cache policy; the cast unboxes it, so a missing
                    // or other-typed second argument throws.
                    data = onParse(httpUtils.execute(
                            "GET", mUri.toString(), null, (int) params[1]));
                } catch (IOException e) {
                    LogUtils.loge("BaseTask - " + e.toString());
                }
            } else if ("file".equals(scheme)) {
                data = onParse(new File(mUri.getPath()));
            } else {
                LogUtils.loge("BaseTask - Unknown scheme: " + scheme);
            }
        }
        return data;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // 更新进度
    }

    @Override
    protected void onPostExecute(D data) {
        // 执行完成
        if (isCancelled()) {
        }
    }

    /**
     * 获取Uri。
     */
    public Uri getUri() {
        return mUri;
    }

    /**
     * 获取参数。
     */
    protected void onGetParams(Object... params) {
    }

    /**
     * 解析。
     */
    protected abstract D onParse(InputStream in) throws IOException;

    /**
     * 解析。
     */
    protected abstract D onParse(File file);

}
