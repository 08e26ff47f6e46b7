/*
 * An ArrayAdapter that also keeps paging state: the current page, starting at 1, and the total
 * page count set by its owner.
 */
package com.welsazo.framework.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 分页列表Adapter：记录当前页和总页数
 */
public class IndexListAdapter<T> extends ArrayAdapter<T> {

    /** 当前页，从1开始 **/
    protected int mPage = 1;

    /** 总页数 **/
    protected int mPageCount;

    /**
     * resource is the row layout that ArrayAdapter inflates for each item.
     */
    public IndexListAdapter(Context context, int resource) {
        super(context, resource);
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        mPage = page;
    }

    public void setPageCount(int pageCount) {
        mPageCount = pageCount;
    }
}
