/*
 * A fragment that inflates a layout chosen by its class name. Once its activity exists, it starts
 * loader 0 with itself as the callbacks, and subclasses supply that loader and handle its results.
 */
package com.welsazo.framework.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：按类名加载布局，并用0号Loader加载数据
 */
public abstract class BaseFragment<T, D> extends Fragment implements LoaderManager.LoaderCallbacks<D> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // "WordListFragment" gives fragment_wordlist, else its superclass's layout is tried
        int layoutId = BaseActivity.findLayout(getContext(), getClass(), BaseFragment.class, "fragment_");
        // With no matching layout, the fragment has no view. The attach flag is false because the
        // fragment manager adds the view itself.
        return layoutId == 0 ? null : inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclass setup runs before the loader is created, so the loader callbacks see it.
        onInitialize(savedInstanceState);
        // initLoader reuses a loader 0 that already exists, for example after recreation, and
        // hands back its result instead of loading again.
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * 初始化，在Loader开始之前
     */
    protected void onInitialize(Bundle savedInstanceState) {
    }

    /**
     * 重新加载数据
     */
    public void reload() {
        // restartLoader discards the current loader 0 and loads afresh through the same callbacks.
        getLoaderManager().restartLoader(0, null, this);
    }
}
