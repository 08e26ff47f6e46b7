/*
 * An AsyncTaskLoader that keeps its last result and hands it back when it starts again instead of
 * reloading. Subclasses supply the background load.
 */
package com.welsazo.framework.content;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

/**
 * 基础Loader：保存加载结果，再次开始时直接送出。
 */
public abstract class BaseLoader<D> extends AsyncTaskLoader<D> {

    /** Uri **/
    protected Uri mUri;

    /** 加载结果 **/
    protected D mData;

    public BaseLoader(Context context, Uri uri) {
        super(context);
        mUri = uri;
    }

    @Override
    public void deliverResult(D data) {
        // The result is kept even while the loader is stopped, so the next start can deliver it
        // without loading.
        mData = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        // A null result counts as none, so it is loaded again on every start.
        if (mData != null) {
            deliverResult(mData);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Stopping cancels any load still running.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        // Resetting drops the kept result, so the next start loads again.
        mData = null;
    }

    /**
     * 结果数量
     */
    public int getCount() {
        return mData != null ? 1 : 0;
    }
}
