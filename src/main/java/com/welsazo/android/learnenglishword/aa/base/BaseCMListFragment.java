/*
 * List-fragment base that binds an IndexListAdapter to the layout's android.R.id.list and loads
 * data in pages of 20 rows. onViewCreated resolves the list and the optional swipe_refresh view;
 * onInitialize dereferences mList, so it has to run after that. onLoadFinished clears the adapter
 * on the first page, appends results, recomputes the page count and toggles the android.R.id.empty
 * view. Drawing the last row of a full page moves to the next page and calls reload, while
 * pull-to-refresh and later resumes reset to page 1 and reload. Subclasses supply row views and
 * click handling, and build URLs with getPagination.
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
 * base fragment for fragment which has a ListView
 */

public abstract class BaseCMListFragment<T> extends BaseCMFragment<T, ListModel<T>>
		implements AdapterView.OnItemClickListener {

	///////////////////////////////////////////////////////////////////////////
	////////////////////////////////// Fields /////////////////////////////////
	///////////////////////////////////////////////////////////////////////////

	/**
	 * adapter for Listview
	 */
	protected IndexListAdapter<T> mAdapter;

	/**
	 * list view
	 */
	protected ListView mList;

	/**
	 * 是否打开了下拉刷新功能
	 */
	protected boolean mCanPullToRefresh = true;

	/**
	 * 是否隐藏分割线
	 */
	protected boolean mHideDivider = false;

	/**
	 * 当前列表中没有内容时，是否需要显示无内容的提示
	 */
	protected boolean mSupportEmptyListView = true;

	/**
	 * 空UI
	 */
	private View mEmptyView;

	/**
	 * fragment created flag
	 */
	private boolean mCreateFlag = true;

	/**
	 * 切换至前台时是否刷新页面
	 */
	protected boolean mSupportRefreshWhenResume = true;

	///////////////////////////////////////////////////////////////////////////
	//////////////////////////////// Override /////////////////////////////////
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks the next onResume as the first one after creation, so that resume does not reload.
		this.mCreateFlag = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume after onCreate only clears the flag; later resumes reload page 1 when
		// mSupportRefreshWhenResume is set, which requires mAdapter to exist.
		if (mCreateFlag) {
			this.mCreateFlag = false;
		} else if (mSupportRefreshWhenResume) {
			this.mAdapter.setPage(1);
			this.reload();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Resolves the ListView from the root view, a new one when the view is created again.
		// This throws if the layout has no android.R.id.list.
		this.mList = null;
		this.ensureList();
		// If the layout has no swipe_refresh view, pull-to-refresh stays off and mSwipeRefresh
		// stays null.
		if (this.mCanPullToRefresh) {
			mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
			if (mSwipeRefresh != null) {
				mSwipeRefresh.setColorSchemeResources(R.color.common_cm_color);
				mSwipeRefresh
						.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
							@Override
							public void onRefresh() {
								// Setting refreshing first makes doShowProgress skip its dialog
								// during this reload, because the spinner is already visible.
								mSwipeRefresh.setRefreshing(true);
								mAdapter.setPage(1);
								reload();
							}
						});
			}
		}
	}

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		mAdapter = new IndexListAdapter<T>(getActivity(), 0) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Auto load more logic : increase page and reload if not the
				// last page, has scroll to the bottom of list and the pages asked
				// for (20 rows each) have all come, so a redraw asks for no more
				if (mPage > 0 && mPage < mPageCount && getCount() == mPage * 20
						&& position == getCount() - 1) {
					// Example: on page 2 of 5 with 40 rows, drawing row 39 moves to page 3 and
					// reloads. If page 3 brings only 7 rows, count 47 no longer equals 3*20, so no
					// further loads start.
					mPage += 1;
					BaseCMListFragment.this.reload();
				}
				return onGetItemView(getItem(position), position, convertView,
						parent);
			}
		};
		this.mList.setAdapter(mAdapter);
		this.mList.setOnItemClickListener(this);
	}

	@Override
	public void onLoadFinished(Loader<ListModel<T>> loader, ListModel<T> data) {
		LogUtils.logi("notifyDataSet Page: " + mAdapter.getPage());

		// clear list if it is the first page
		if (null != data) {
			// Pages 0 and 1 replace the list and scroll to the top; later pages append.
			if (mAdapter.getPage() < 2) {
				mAdapter.clear();
				this.setSelection(0, 0);
			}
			mAdapter.addAll(data.results);
		} else {
			LogUtils.logw("loader data is null");
		}
		if (null != mSwipeRefresh && this.mCanPullToRefresh) {
			mSwipeRefresh.setRefreshing(false);
		}
		if (data != null) {
			// Ceiling division by 20: a count of 41 gives (41+19)/20 = 3 pages. The sum is
			// computed as a long and cast to int before dividing.
			mAdapter.setPageCount((int) (data.count + 20L - 1L)
					/ 20);
		}

		// The empty view is shown only for a non-null, zero-size result with mSupportEmptyListView
		// set; a null load leaves its visibility unchanged.
		if (null != data && null != data.results && this.mEmptyView != null) {
			if (data.results.size() == 0 && this.mSupportEmptyListView) {
				this.mEmptyView.setVisibility(View.VISIBLE);
			} else {
				this.mEmptyView.setVisibility(View.GONE);
			}
		}
		// The superclass then toasts the network message for null data and hides progress.
		super.onLoadFinished(loader, data);
	}

	@Override
	public void onLoaderReset(Loader<ListModel<T>> loader) {
		// Clears the rows only; unlike the base version, it does not hide progress.
		this.mAdapter.clear();
	}

	protected void setSelection(int position, int y) {
		this.mList.setSelectionFromTop(position, y);
	}

	///////////////////////////////////////////////////////////////////////////
	///////////////////////////// Abstract Methods ////////////////////////////
	///////////////////////////////////////////////////////////////////////////

	/**
	 * 返回子项布局
	 *
	 * @param item        数据Model
	 * @param position    位置
	 * @param convertView 子项 View
	 * @param parent      父布局
	 */
	protected abstract View onGetItemView(T item, int position, View convertView,
										  ViewGroup parent);

	/**
	 * item click callback
	 *
	 * @param data the item is clicked
	 */
	protected abstract void onItemClicked(T data);

	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////// Utils ///////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	protected void ensureList() {
		LogUtils.logi("ensure list");
		// Returns early once mList is resolved, so onViewCreated has to null it first to pick up a
		// recreated view.
		if (this.mList != null) {
			return;
		}
		View root = getView();
		if (root == null) {
			throw new IllegalStateException("Content view not yet created");
		}
		this.mList = (ListView) root.findViewById(android.R.id.list);
		if (this.mList == null) {
			throw new RuntimeException(
					"Your content must have a ListView whose id attribute is "
							+ "'android.R.id.list'");
		}
		if (mHideDivider) {
			this.mList.setDividerHeight(0);
		}
		// The empty view is optional; when it is null, onLoadFinished skips empty-state handling.
		this.mEmptyView = root.findViewById(android.R.id.empty);
	}

	///////////////////////////////////////////////////////////////////////////
	////////////////////////////// ListView Click /////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// clicking on the header (id == -1) does not count
		if (id != -1) {
			// Unchecked cast to the adapter's item type.
			T data = (T) parent.getItemAtPosition(position);
			this.onItemClicked(data);
		}
	}

	protected final T getItemAtPosition(int position) {
		return (T) mList.getItemAtPosition(position);
	}

	///////////////////////////////////////////////////////////////////////////
	///////////////////////////////// Override ////////////////////////////////
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void doShowProgress() {
		// Skips the progress dialog while the pull-to-refresh spinner is active.
		if (null == mSwipeRefresh || !mCanPullToRefresh || !mSwipeRefresh.isRefreshing()) {
			super.doShowProgress();
		}
	}

	@Override
	public void doShowProgress(String msg) {
		if (null == mSwipeRefresh || !mCanPullToRefresh || !mSwipeRefresh.isRefreshing()) {
			super.doShowProgress(msg);
		}
	}

	/**
	 * 在地址后追加分页参数
	 */
	public String getPagination(String ori) {
		// Joins the page parameters with ? or & depending on whether the URL already has a query;
		// for example, /words on page 2 becomes /words?page=2&page_size=20.
		return ori.indexOf("?") == -1 ? ori + "?page=" + mAdapter.getPage()
				+ "&page_size=20"
				: ori + "&page=" + mAdapter.getPage() + "&page_size=20";
	}
}
