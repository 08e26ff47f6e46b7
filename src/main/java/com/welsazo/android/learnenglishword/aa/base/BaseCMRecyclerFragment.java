package com.welsazo.android.learnenglishword.aa.base;

import com.welsazo.android.learnenglishword.aa.model.ListModel;

/**
 * RecyclerFragment 的基类
 */

public class BaseCMRecyclerFragment<T> extends BaseCMFragment<T, ListModel<T>> {

}
