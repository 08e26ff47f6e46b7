/*
 * Loader whose result is a List, letting subclasses append items and define their own sorting. The
 * three sort fields hold state for those sort implementations.
 */
package com.welsazo.framework.content;

import android.content.Context;
import android.net.Uri;

import java.util.List;

/**
 * 基础Adapter-Loader。
 */
public abstract class BaseAdapterLoader<T> extends BaseLoader<List<T>> {

    protected int mSort;
    protected int mSortOrder;
    protected int mSortGroup;

    public BaseAdapterLoader(Context context, Uri uri) {
        super(context, uri);
    }

    public void add(T t) {
        mData.add(t);
    }

    public abstract void sort(List<T> data, int order, boolean group);

    @Override
    public int getCount() {
        // Reports 0 when no list has been loaded yet, rather than failing.
        return mData != null ? mData.size() : 0;
    }

}
