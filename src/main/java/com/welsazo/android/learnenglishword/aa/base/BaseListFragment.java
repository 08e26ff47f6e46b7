/*
 * Base for paged list screens. It binds a ListView to an IndexListAdapter and fills it from a
 * Loader whose data carries a results list and a total count. Pages hold 20 rows. Drawing the last
 * row of a fully loaded page bumps the adapter's page and calls reload(). onLoadFinished clears
 * the adapter on page 1 and appends on later pages, then recomputes the page count.
 * Pull-to-refresh, and each resume after the first one (when mSupportRefreshWhenResume is true),
 * reset the adapter to page 1 and reload. Subclasses supply the row views and item-click handling.
 */
package com.welsazo.android.learnenglishword.aa.base;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welsazo.android.learnenglishword.aa.R;
import com.welsazo.android.learnenglishword.aa.model.ListModel;
import com.welsazo.framework.util.LogUtils;
import com.welsazo.framework.widget.IndexListAdapter;

/**
 * 列表
 */
public abstract class BaseListFragment<T,D extends ListModel> extends BaseCMFragment<T,D> implements AdapterView.OnItemClickListener {

    protected ListView mList;
    private View mEmptyView;
    protected IndexListAdapter<T> mAdapter;
    protected SwipeRefreshLayout mSwipeRefresh;

    /**
     * When false, the refresh layout is not wired up, and onLoadFinished and the progress
     * overrides ignore it.
     */
    protected boolean mCanPullToRefresh = true;

    protected boolean mHideDivider = false;//是否隐藏分隔线
    protected boolean mSupportRefreshWhenResume = true;

    /**
     * Set in onCreate so the first onResume only clears it; reloading on resume starts with the
     * second resume.
     */
    private boolean mCreateFlag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCreateFlag = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mCreateFlag){
            mCreateFlag = false;
        }else{
            if(mSupportRefreshWhenResume){
                // Page 1 makes onLoadFinished drop the old rows instead of appending to them.
                mAdapter.setPage(1);//从第一开始获取数据
                reload();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Cleared first because ensureList only looks up the ListView when mList is null, so a
        // rebuilt view would otherwise keep the old list.
        mList = null;//视图重建时列表也是新的
        ensureList();

        if(mCanPullToRefresh){
            // 下拉刷新
            mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
            if (mSwipeRefresh != null) {
                mSwipeRefresh.setColorSchemeResources(R.color.common_cm_color);
                mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        mSwipeRefresh.setRefreshing(true);
                        mAdapter.setPage(1);//从第一开始获取数据
                        reload();
                    }
                });
            }
        }
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        if (mAdapter == null) {
            mAdapter = new IndexListAdapter<T>(getActivity(), 0) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // 已请求的页(每页20条)都到了才加载下一页，重绘最后一行不会重复加载
                    if(mPage > 0 && mPage < mPageCount && getCount() == mPage * 20 && position == getCount() - 1){
                        mPage ++;
                        // 加载下一页
                        BaseListFragment.this.reload();
                    }
                    return onGetItemView(getItem(position), position, convertView, parent);
                }
            };
        }
        // Uses mList, so ensureList must already have found it before this runs.
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(this);
    }

    @Override
    public void onLoadFinished(Loader<D> loader, D data) {
        LogUtils.logi("notifyDataSet Page: " + mAdapter.getPage());

        if (data != null) {
            // Page 1 (or 0) means a fresh load, so the old rows are dropped and the list is
            // scrolled back to the top before appending.
            if (mAdapter.getPage() <= 1) {
                mAdapter.clear();
                setSelection(0, 0);
            }

            mAdapter.addAll(data.results); // 数据

        }else{
            LogUtils.logw("loader data is null");
        }

        // 下拉刷新
        if (mSwipeRefresh != null && mCanPullToRefresh) {
            mSwipeRefresh.setRefreshing(false);
        }

        // 设置总页数，以便判断是否加载更多
        if(data != null){
            // Ceiling of count/20: a count of 45 gives (45+19)/20 = 3 pages, and a count of 0
            // gives 0 pages, which stops paging in getView.
            mAdapter.setPageCount((int) (data.count+20-1)/20);
        }


        // 是否显示空容器
        if(data != null && data.results != null && mEmptyView != null){
            if(data.results.size() == 0){
                mEmptyView.setVisibility(View.VISIBLE);
            }else{
                mEmptyView.setVisibility(View.GONE);
            }
        }

        super.onLoadFinished(loader, data);
    }



    @Override
    public void onLoaderReset(Loader<D> loader) {
        mAdapter.clear();
    }

    protected void setSelection(int position, int y) {
        mList.setSelectionFromTop(position, y);
    }

    protected void ensureList() {
        LogUtils.logi("ensure list");
        if (mList == null) {
            View root = getView();
            if (root == null) {
                // getView() is null before onCreateView returns and after the view is destroyed.
                throw new IllegalStateException("Content view not yet created");
            }
            mList = (ListView) root.findViewById(android.R.id.list);
            if (mList == null) {
                throw new RuntimeException(
                        "Your content must have a ListView whose id attribute is " +
                                "'android.R.id.list'");
            }
            if(mHideDivider){
                mList.setDividerHeight(0);
            }
            // Optional; if the layout has no android.R.id.empty view, mEmptyView stays null and
            // the empty-state toggling is skipped.
            mEmptyView = root.findViewById(android.R.id.empty);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        // Rows that report an id of -1 never reach onItemClicked.
        if(id != -1){
            T item = (T) l.getItemAtPosition(position);
            onItemClicked(item);
        }
    }

    protected abstract View onGetItemView(T item, int position, View convertView, ViewGroup parent);

    protected abstract void onItemClicked(T item);

    protected final T getItemAtPosition(int position) {
        return (T)mList.getItemAtPosition(position);
    }

    @Override
    public void doShowProgress() {
        // 下拉刷新时不显示
        if(mSwipeRefresh == null || !mCanPullToRefresh || !mSwipeRefresh.isRefreshing()){
            super.doShowProgress();
        }
    }

    @Override
    public void doShowProgress(String message) {
        // 下拉刷新时不显示
        if(mSwipeRefresh == null || !mCanPullToRefresh || !mSwipeRefresh.isRefreshing()){
            super.doShowProgress(message);
        }
    }
}
