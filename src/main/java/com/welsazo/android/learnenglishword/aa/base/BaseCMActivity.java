/*
 * Supplies the shared behaviour for the app's screens. In onCreate it tints the status bar, builds
 * a hidden progress dialog, looks up a title string named after the class, registers with
 * ActivityStack, wires pull-to-refresh and the navigation icon, may call onRequestData, and calls
 * onInit last. Subclasses steer this through the protected mode fields and override onRequestData,
 * onInit and the result hooks. doGet, doPost, doPut, doDownload and doUpload start AsyncTask
 * subclasses. Each one does its HTTP work off the UI thread, then reports on the UI thread through
 * onRequestSuccess, onRequestFailure, onDownloadSuccess or onDownloadFailure, tagged with the
 * caller's requestId. The default result hooks hide the progress dialog, and the request hooks
 * also stop the refresh spinner.
 */
package com.welsazo.android.learnenglishword.aa.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsazo.android.learnenglishword.aa.R;
import com.welsazo.android.learnenglishword.aa.util.DialogUtil;
import com.welsazo.android.learnenglishword.aa.util.LogUtil;
import com.welsazo.android.learnenglishword.aa.util.MD5Util;
import com.welsazo.android.learnenglishword.aa.util.PermissionsChecker;
import com.welsazo.android.learnenglishword.aa.util.ResourceUtil;
import com.welsazo.android.learnenglishword.aa.util.SharedPreferencesUtil;
import com.welsazo.android.learnenglishword.aa.util.StatusBarUtil;
import com.welsazo.android.learnenglishword.aa.util.ToastUtil;
import com.welsazo.android.learnenglishword.aa.widget.CustomProgress;
import com.welsazo.framework.ui.BaseActivity;
import com.welsazo.framework.util.HttpUtils;
import com.welsazo.framework.util.JsonUtils;
import com.welsazo.framework.util.TokenExpireException;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.UrlEncodedContent;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.util.Charsets;
import com.google.api.client.util.GenericData;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 活动基类
 */
public class BaseCMActivity extends BaseActivity {

	// 错误信息
	public static final String ERROR_MSG_NETWORKERROR = "网络连接失败，请稍后再试。";

	// 不加载数据
	public static final int LOAD_DATA_TYPE_NONE = 0;
	// onCreate里面加载数据
	public static final int LOAD_DATA_TYPE_ONCREATE = 1;
	// onResume里面加载数据
	public static final int LOAD_DATA_TYPE_ONRESUME = 2;

	// 无返回键
	public static final int BACK_ICON_TYPE_NONE = 0;
	// 返回键
	public static final int BACK_ICON_TYPE_BACK = 1;
	// 关闭键
	public static final int BACK_ICON_TYPE_CLOSE = 2;

	// 布局加载器
	protected LayoutInflater mInflater;

	// 刷新控件
	protected SwipeRefreshLayout mSwipeRefresh;

	// 进度提示框
	private CustomProgress mProgressDialog = null;
	
	// 标题
	private TextView mTitleTev = null;

	// 加载数据类型
	protected int mLoadDataType = LOAD_DATA_TYPE_ONCREATE;

	// 返回按钮类型
	protected int mBackIconType = BACK_ICON_TYPE_BACK;

	// 是否启用下拉刷新(下拉刷新的控件必须是SwipeRefreshLayout)
	protected boolean mCanPullToRefresh = false;

	// 是否支持手势密码
	protected boolean mSupportGesturePassword = true;

	// 软键盘显示模版
	protected int mSoftInputMode = -1;

	/**
	 * 初始化数据
	 */
	public void onInit() {

	}

	/**
	 * Reads mCanPullToRefresh, mBackIconType, mLoadDataType and mSoftInputMode after
	 * super.onCreate. A subclass must therefore set them in field initializers or before calling
	 * super.onCreate; later changes, such as in onInit, have no effect here. onRequestData may run
	 * before onInit, so state that onInit prepares is not yet there for the first request.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StatusBarUtil.setColor(this, ContextCompat.getColor(getApplicationContext(), R.color.common_primary));

		// 创建布局加载器
		mInflater = LayoutInflater.from(this);

		// 创建进度对话框
		mProgressDialog = DialogUtil.createProgressDialog(this,  "", false, null);
		// The dialog is created once per activity and kept hidden. doShowProgress and
		// doHideProgress only toggle it, and onDestroy dismisses it.
		mProgressDialog.hide();

		// 设置标题
		mTitleTev = ((TextView) findViewById(R.id.navigation_bar_title));
		// If the current layout has no navigation_bar_title view, mTitleTev stays null and
		// doSetTitle silently does nothing.
		String clsName = this.getClass().getSimpleName();
		// Drops the last eight characters, the length of "Activity", and lowercases with a fixed
		// locale so the result does not vary with device language. For example, WordListActivity
		// gives wordlist, so the looked-up name is title_wordlist. A simple name shorter than
		// eight characters makes substring throw.
		clsName = clsName.substring(0, clsName.length() - 8).toLowerCase(Locale.ENGLISH);
		// Only a positive id sets the title, so a class without a matching string resource keeps
		// whatever title the layout already shows.
		int newTitleRes = ResourceUtil.getStringId(this, "title_" + clsName);
		if (newTitleRes > 0) {
			doSetTitle(newTitleRes);
		}

		// 添加到堆栈管理
		ActivityStack.getInstance().addActivity(this);

		// 如果启用了下拉刷新，则初始化下拉刷新
		if (mCanPullToRefresh) {
			// The layout needs a SwipeRefreshLayout with id swipe_refresh. Without one,
			// mSwipeRefresh stays null and pull-to-refresh is silently off even when enabled.
			mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
			if (mSwipeRefresh != null) {
				mSwipeRefresh.setColorSchemeResources(R.color.common_cm_color);
				mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// The spinner is marked as refreshing before the request starts, so
						// doShowProgress sees it and skips the dialog. onRequestSuccess and
						// onRequestFailure turn it off again.
						mSwipeRefresh.setRefreshing(true);
						onRequestData();
					}
				});
			}
		}

		// 设置返回键
		if (mBackIconType == BACK_ICON_TYPE_BACK) {
			doSetNavigationIconBack();
		} else if (mBackIconType == BACK_ICON_TYPE_CLOSE) {
			doSetNavigationIconClose();
		}

		// 加载数据
		if (mLoadDataType == LOAD_DATA_TYPE_ONCREATE) {
			onRequestData();
		}

		// 设置软键盘输入模板
		if (mSoftInputMode >= 0) {
			// The default of -1 leaves the window's mode unchanged; any value of 0 or more is
			// passed to the window as its soft input mode.
			getWindow().setSoftInputMode(mSoftInputMode);
		}

		// 初始化
		onInit();
	}

	/**
	 * 恢复时按需加载数据
	 */
	@Override
	protected void onResume() {
		// Runs on every return to the foreground, including right after onCreate, so the ONRESUME
		// load type requests data again each time the screen comes back.
		super.onResume();
		if (mLoadDataType == LOAD_DATA_TYPE_ONRESUME) {
			onRequestData();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing releases the dialog's window so it is not left attached to the destroyed
		// activity.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The activity registered with ActivityStack in onCreate is handed back to it on every
		// close through finish, including the navigation icons and doFinishSelf.
		ActivityStack.getInstance().finishActivity(this);
	}

	/**
	 * 布局加载器加载视图
	 */
	public View doInflate(int layoutResourceId) {
		// Inflates with no parent, so layout parameters declared on the resource's root element
		// are not applied.
		return LayoutInflater.from(this).inflate(layoutResourceId, null);
	}

	/**
	 * 弹出消息
	 */
	public void doToast(String msg) {
		ToastUtil.toast(this, msg);
	}

	/**
	 * 弹出消息
	 */
	public void doToast(String msg, int duration) {
		ToastUtil.toast(this, msg, duration);
	}

	/**
	 * 弹出提醒框
	 */
	public void doAlert(String msg) {
		// Nulls make the full overload use its fixed default title and button text. A null
		// listener leaves the button only dismissing the dialog.
		doAlert(null, msg, null, null, true);
	}

	/**
	 * 弹出提醒框
	 */
	public void doAlert(String title, String msg, String btnText, DialogInterface.OnClickListener onClickListener, boolean isCancelable) {
		// TextUtils.isEmpty covers both null and "", so either one gets the fixed default text.
		if (TextUtils.isEmpty(title)) {
			title = "\u63d0\u793a";
		}
		if (TextUtils.isEmpty(btnText)) {
			btnText = "\u786e\u5b9a";
		}
		new AlertDialog.Builder(this)
			.setIcon(null)
			.setTitle(title)
			.setMessage(msg)
			.setNegativeButton(btnText, onClickListener)
			.setCancelable(isCancelable)
			.create()
			.show();
	}

	/**
	 * 弹出确认框
	 */
	public void doConfirm(String msg, DialogInterface.OnClickListener btnOkListener) {
		// The negative button only dismisses. btnOkListener goes on the positive button, and the
		// title and both labels fall back to defaults in the full overload.
		doConfirm(null, msg, null, null,  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dlg, int which) {
				dlg.dismiss();
			}
		}, btnOkListener);
	}

	/**
	 * 弹出确认框
	 */
	public void doConfirm(String title, String msg, String btn1Text, String btn2Text, DialogInterface.OnClickListener btn1Listener, DialogInterface.OnClickListener btn2Listener) {
		if (TextUtils.isEmpty(title)) {
			title = "\u63d0\u793a";
		}
		if (TextUtils.isEmpty(btn1Text)) {
			btn1Text = "\u53d6\u6d88";
		}
		if (TextUtils.isEmpty(btn2Text)) {
			btn2Text = "\u786e\u5b9a";
		}
		new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(msg)
			.setNegativeButton(btn1Text, btn1Listener)
			.setPositiveButton(btn2Text, btn2Listener)
			.create()
			.show();
	}

	/**
	 * 弹出多个中间选择框
	 */
	public void doChoose(String title, String msg, String btn1Text, String btn2Text, String btn3Text, DialogInterface.OnClickListener btn1Listener, DialogInterface.OnClickListener btn2Listener, DialogInterface.OnClickListener btn3OkListener) {
		// Unlike doAlert and doConfirm, no defaults are applied, so the title, message and every
		// label are used exactly as passed.
		new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(msg)
			.setNegativeButton(btn1Text, btn1Listener)
			.setNeutralButton(btn2Text, btn2Listener)
			.setPositiveButton(btn3Text, btn3OkListener)
			.create()
			.show();
	}

	/**
	 * 弹出提示框
	 */
	public void doTip(String msg) {
		// Shown every time, with the default button text.
		doTip(msg, null, false);
	}

	/**
	 * 弹出提示框
	 */
	public void doTip(String msg, String btnText, boolean isShowOnce) {
		if (isShowOnce) {
			// The once-only key is the MD5 of the message text. Calls with identical text share
			// one flag, and any change to the text shows the tip again.
			String showKey = "tip_" + MD5Util.md5(msg);
			boolean isAlertTip = SharedPreferencesUtil.getSharedPreferencesValue(this, showKey, false);
			if (isAlertTip) {
				return;
			}
			// The flag is stored before the dialog is built, so the tip counts as shown even if
			// the activity goes away before the user sees it.
			SharedPreferencesUtil.setSharedPreferences(this, showKey, true);
		}
		if (TextUtils.isEmpty(btnText)) {
			btnText = "\u6211\u77e5\u9053\u4e86";
		}
		// The button has no listener, so tapping it only closes the dialog.
		new AlertDialog.Builder(this)
			.setTitle(null)
			.setMessage(msg)
			.setNegativeButton(btnText, null)
			.create()
			.show();
	}

	/**
	 * 异步GET请求
	 *
	 * @param requestId 请求ID
	 * @param url 请求URL
	 */
	public <V> void doGet(String requestId, String url, Class<V> cla) {
		// The JSON response body is parsed into an instance of cla. The result arrives later on
		// the UI thread through onRequestSuccess or onRequestFailure with this requestId.
		RequestTask<V> task = new RequestTask<V>(requestId, url, "GET", null, cla);
		task.execute();
	}

	/**
	 * 异步POST请求
	 *
	 * @param requestId 请求ID
	 * @param url 请求URL
	 * @param params 请求参数
	 */
	public <V> void doPost(String requestId, String url, Map params, Class<V> cla) {
		// A null map sends an empty form body; otherwise every entry is form-url-encoded into the
		// request body.
		GenericData gd = new GenericData();
		if (params != null) {
			gd.putAll(params);
		}

		UrlEncodedContent content = new UrlEncodedContent(gd);
		RequestTask<V> task = new RequestTask<V>(requestId, url, "POST", content, cla);
		task.execute();
	}

	/**
	 * 异步PUT请求
	 *
	 * @param requestId 请求ID
	 * @param url 请求URL
	 * @param params 请求参数
	 */
	public <V> void doPut(String requestId, String url, Map params, Class<V> cla) {
		GenericData gd = new GenericData();
		if (params != null) {
			gd.putAll(params);
		}

		UrlEncodedContent content = new UrlEncodedContent(gd);
		RequestTask<V> task = new RequestTask<V>(requestId, url, "PUT", content, cla);
		task.execute();
	}

	/**
	 * 异步PATCH请求
	 *
	 * @param requestId 请求ID
	 * @param url 请求URL
	 * @param params 请求参数
	 */
	public <V> void doPatch(String requestId, String url, Map params, Class<V> cla) {
		doPut(requestId, url, params, cla);
	}

	/**
	 * 异步下载文件请求
	 *
	 * @param requestId 请求ID
	 * @param url 请求URL
	 * @param saveFile 保存文件到本地
	 */
	public void doDownload(String requestId, String url, File saveFile) {
		// Reports through onDownloadSuccess or onDownloadFailure rather than the general request
		// hooks.
		DownloadTask task = new DownloadTask(requestId, url, saveFile);
		task.execute();
	}

	/**
	 * 批量表单上传文件
	 * @param requestId 请求ID
	 * @param url 请求URL
	 * @param params 上传参数
	 * @param files 上传文件列表
	 */
	public void doUpload(String requestId, String url, Map<String, String> params, List<File> files) {
		// Reports through onRequestSuccess with Boolean.TRUE as the result, or through
		// onRequestFailure. Callers tell an upload apart from other requests only by requestId.
		UploadToOssTask task = new UploadToOssTask(requestId, url, params, files);
		task.execute();
	}

	/**
	 * 显示进度条
	 */
	public void doShowProgress() {
		doShowProgress("\u52a0\u8f7d\u4e2d...");
	}

	/**
	 * 显示进度条
	 */
	public void doShowProgress(String msg) {
		// While the pull-to-refresh spinner is running, the dialog is not shown, so one load never
		// shows two indicators.
		if (mSwipeRefresh != null && mCanPullToRefresh) {
			if (mSwipeRefresh.isRefreshing()) {
				return;
			}
		}
		if (mProgressDialog != null) {
			// The message is set before show, so a reused dialog does not display the previous
			// call's text.
			mProgressDialog.setMessage(msg);
			mProgressDialog.show();
		}
	}

	/**
	 * 隐藏进度条
	 */
	public void doHideProgress() {
		if (mProgressDialog != null) {
			mProgressDialog.hide();
		}
	}

	/**
	 * 加载图片
	 *
	 * @param imv 控件对象
	 * @param url 图片地址
	 */
	public void doLoadImage(ImageView imv, String url) {
		// A null view or a null or empty URL is ignored without error, so callers may pass
		// optional image fields directly.
		if (imv == null || TextUtils.isEmpty(url)) {
			return;
		}
		Picasso.with(this).load(url).into(imv);
	}

	/**
	 * 加载图片
	 *
	 * @param imv 控件对象
	 * @param url 图片地址
	 * @param placeholderResId 占位图资源ID
	 * @param errorResId 错误占位图资源ID
	 */
	public void doLoadImage(ImageView imv, String url, int placeholderResId, int errorResId) {
		if (imv == null || TextUtils.isEmpty(url)) {
			return;
		}
		Picasso.with(this).load(url).placeholder(placeholderResId).error(errorResId).into(imv);
	}

	/**
	 * 设置页面标题
	 *
	 * @param resId 标题字符资源Id
	 */
	public void doSetTitle(int resId) {
		// getString throws Resources.NotFoundException for an id that is not a string resource.
		doSetTitle(getString(resId));
	}

	/**
	 * 设置页面标题
	 *
	 * @param title 标题字符串
	 */
	public void doSetTitle(String title) {
		if (!TextUtils.isEmpty(title) && getSupportActionBar() != null && mTitleTev != null) {
			// The action bar's own title is blanked so only the custom title view shows text. An
			// empty title, or a missing bar or view, changes nothing.
			getSupportActionBar().setTitle("");
			mTitleTev.setText(title);
		}
	}

	/**
	 * 隐藏导航栏
	 */
	public void doHideNavigationBar() {
		if (getNavigationBar() != null) {
			getNavigationBar().setVisibility(View.GONE);
		}
	}

	/**
	 * 显示导航栏
	 */
	public void doShowNavigationBar() {
		if (getNavigationBar() != null) {
			// The navigation icon is cleared when the bar is shown. A back or close icon must be
			// set again with doSetNavigationIconBack or doSetNavigationIconClose.
			getNavigationBar().setNavigationIcon(null);
			getNavigationBar().setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 设置返回键(默认)
	 */
	public void doSetNavigationIconBack() {
		if (getNavigationBar() != null) {
			// This icon and the close icon both just finish the activity; they differ only in the
			// drawable.
			getNavigationBar().setNavigationIcon(R.drawable.head_back_btn);
			getNavigationBar().setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * 设置关闭键
	 */
	public void doSetNavigationIconClose() {
		if (getNavigationBar() != null) {
			getNavigationBar().setNavigationIcon(R.drawable.head_cancel_btn);
			getNavigationBar().setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/**
	 * 打开一个Activity
	 */
	public void doOpenActivity(Class<?> activity) {
		Intent intent = new Intent(this, activity);
		startActivity(intent);
	}

	/**
	 * 打开一个Activity
	 */
	public void doOpenActivity(Class<?> activity, String key, String value) {
		Intent intent = new Intent(this, activity);
		intent.putExtra(key, value);
		startActivity(intent);
	}

	/**
	 * 打开一个Activity
	 */
	public void doOpenActivity(Class<?> activity, String[] keys, String[] values) {
		Intent intent = new Intent(this, activity);
		// Keys and values are paired by index. values must be at least as long as keys or an
		// ArrayIndexOutOfBoundsException is thrown; extra values are ignored.
		for (int i = 0; i < keys.length; i++) {
			intent.putExtra(keys[i], values[i]);
		}
		startActivity(intent);
	}

	/**
	 * 打开一个Activity
	 */
	public void doOpenActivity(Class<?> activity, String key, Serializable value) {
		Intent intent = new Intent(this, activity);
		intent.putExtra(key, value);
		startActivity(intent);
	}

	/**
	 * 投递到当前线程的消息队列中执行
	 */
	public void doNewThread(Runnable run) {
		// new Handler() binds to the calling thread's Looper, so run executes later on that same
		// thread, not a new one. On a thread without a Looper the constructor throws.
		new Handler().post(run);
	}

	/**
	 * 安全的获取整形
	 */
	public int doParseInt(String str) {
		int result = 0;
		try {
			// Any unparsable input returns 0, including null, "12a" and "2147483648", which
			// overflows int. A genuine "0" cannot be told apart from a failure.
			result = Integer.parseInt(str);
		} catch (NumberFormatException e) {

		}
		return result;
	}

	/**
	 * 安全的获取长整形
	 */
	public long doParseLong(String str) {
		long result = 0;
		try {
			// Follows the same rule as doParseInt, for long: null, non-numeric and out-of-range
			// input all give 0.
			result = Long.parseLong(str);
		} catch (NumberFormatException e) {

		}
		return result;
	}

	/**
	 * 是否拦截登录
	 */
	public boolean doInterceptLoginStatus() {
		return false;
	}

	/**
	 * 退出登录
	 */
	public void doLogout() {}

	/**
	 * 请求权限
	 */
	public void doRequestPermissions(int requestCode, String info, String... permissions) {
		// If any permission is lacking, the info text is toasted first. Below API 23 nothing is
		// then requested and neither callback fires. If all permissions are held,
		// onGrantPermissions runs at once with the same requestCode, so both paths end in the same
		// hook.
		if (PermissionsChecker.lacksPermissions(this, permissions)) {
			doToast(info);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestPermissions(permissions, requestCode);
			}
		} else {
			onGrantPermissions(requestCode);
		}
	}

	/**
	 * 申请权限回调
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 请求被中断时结果为空，按拒绝处理；有一项被拒绝也按拒绝处理
		boolean isGranted = grantResults.length > 0;
		for (int grantResult : grantResults) {
			if (grantResult != PackageManager.PERMISSION_GRANTED) {
				isGranted = false;
			}
		}
		if (isGranted) {
			onGrantPermissions(requestCode);
		} else {
			onDenyPermissions(requestCode);
		}
	}

	/**
	 * 申请权限授权成功
	 */
	public void onGrantPermissions(int requestCode) {

	}

	/**
	 * 申请权限被拒绝
	 */
	public void onDenyPermissions(int requestCode) {

	}

	/**
	 * 请求接口
	 */
	public void onRequestData() {

	}

	/**
	 * 请求失败回调
	 *
	 * @param errorMsg 错误信息
	 */
	public void onRequestFailure(String requestId, String errorMsg) {
		LogUtil.d("request failure.");
		// An empty message, as cancelled tasks send, skips the toast but still clears the dialog
		// and the spinner.
		if (!TextUtils.isEmpty(errorMsg)) {
			doToast(errorMsg);
		}
		doHideProgress();
		if (mSwipeRefresh != null) {
			mSwipeRefresh.setRefreshing(false);
		}
		// Only a message equal to this exact literal triggers doLogout, and the default doLogout
		// does nothing.
		if ("请重新登录".equals(errorMsg)) {
			doLogout();
		}
	}

	/**
	 * 请求成功回调
	 */
	public void onRequestSuccess(String requestId, Object result) {
		LogUtil.d("request success.");
		// An override that does not call super leaves the progress dialog and the refresh spinner
		// showing.
		doHideProgress();
		if (mSwipeRefresh != null) {
			mSwipeRefresh.setRefreshing(false);
		}
	}

	/**
	 * 请求下载失败回调
	 *
	 * @param errorMsg 错误信息
	 */
	public void onDownloadFailure(String requestId, String errorMsg) {
		LogUtil.d("download failure.");
		if (!TextUtils.isEmpty(errorMsg)) {
			doToast(errorMsg);
		}
		// Unlike onRequestFailure, this does not stop the refresh spinner.
		doHideProgress();
	}

	/**
	 * 请求下载成功回调
	 *
	 * @param file 文件
	 */
	public void onDownloadSuccess(String requestId, File file) {
		LogUtil.d("download success.");
		doHideProgress();
	}

	/**
	 * 显示网络错误
	 */
	public void doShowNetworkError() {
		doToast(ERROR_MSG_NETWORKERROR);
	}

	/**
	 * 关闭自己
	 */
	public void doFinishSelf(Intent data) {
		if (data == null) {
			// A null argument is replaced by an empty Intent, so the caller's onActivityResult
			// always gets non-null data together with RESULT_OK.
			setResult(RESULT_OK, new Intent());
		} else {
			setResult(RESULT_OK, data);
		}
		finish();
	}

	/**
	 * 启动一个Activity返回回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reaches the two-argument hook; canceled and custom result codes stop
		// here.
		if (resultCode == RESULT_OK) {
			onActivityResult(requestCode, data);
		}
	}

	/**
	 * 启动一个Activity返回回调
	 */
	public void onActivityResult(int requestCode, Intent data) {
		LogUtil.d("onActivityResult requestCode=" + requestCode);
	}

	/**
	 * 查找文本控件对象
	 *
	 * @param resId 组件资源ID
	 * @return 返回TextView对象
	 */
	public TextView findTev(int resId) {
		return (TextView) findViewById(resId);
	}

	/**
	 * 查找按钮控件对象
	 *
	 * @param resId 组件资源ID
	 * @return 返回Button对象
	 */
	public Button findBtn(int resId) {
		return (Button) findViewById(resId);
	}

	/**
	 * 查找输入框控件对象
	 *
	 * @param resId 组件资源ID
	 * @return 返回EditText对象
	 */
	public EditText findEdt(int resId) {
		return (EditText) findViewById(resId);
	}

	/**
	 * 查找图片控件对象
	 *
	 * @param resId 组件资源ID
	 * @return 返回ImageView对象
	 */
	public ImageView findImv(int resId) {
		return (ImageView) findViewById(resId);
	}

	/**
	 * 查找普通的视图控件对象
	 *
	 * @param resId 组件资源ID
	 * @return 返回View对象
	 */
	public View findView(int resId) {
		return findViewById(resId);
	}

	/**
	 * 查找文本控件对象
	 *
	 * @param view 父布局对象
	 * @param resId 组件资源ID
	 * @return 返回TextView对象
	 */
	public TextView findTev(View view, int resId) {
		return (TextView) view.findViewById(resId);
	}

	/**
	 * 查找按钮控件对象
	 *
	 * @param view 父布局对象
	 * @param resId 组件资源ID
	 * @return 返回Button对象
	 */
	public Button findBtn(View view, int resId) {
		return (Button) view.findViewById(resId);
	}

	/**
	 * 查找输入框控件对象
	 *
	 * @param view 父布局对象
	 * @param resId 组件资源ID
	 * @return 返回EditText对象
	 */
	public EditText findEdt(View view, int resId) {
		return (EditText) view.findViewById(resId);
	}

	/**
	 * 查找图片控件对象
	 *
	 * @param view 父布局对象
	 * @param resId 组件资源ID
	 * @return 返回ImageView对象
	 */
	public ImageView findImv(View view, int resId) {
		return (ImageView) view.findViewById(resId);
	}

	/**
	 * 查找普通的视图控件对象
	 *
	 * @param view 父布局对象
	 * @param resId 组件资源ID
	 * @return 返回View对象
	 */
	public View findView(View view, int resId) {
		return view.findViewById(resId);
	}

	/**
	 * 异步API请求类
	 */
	private class RequestTask<V> extends AsyncTask<Void, Void, V> {

		/**
		 * 开始执行前调用
		 */
		@Override
		protected void onPreExecute() {

		}

		/**
		 * 后台执行
		 */
		@Override
		protected V doInBackground(Void... param) {
			// v stays null on every failure path, and onPostExecute treats null as failure. A body
			// that parses to null is therefore also reported with errorMsg.
			V v = null;
			if (!isCancelled()) {
				// 发送请求数据
				InputStream inputStream = null;
				// 返回错误消息
				try {
					// The exception type decides errorMsg. Any exception other than
					// HttpResponseException or TokenExpireException keeps the initial network
					// message, and so does a non-403 error whose body yields no message.
					inputStream = new HttpUtils().execute(method, url, content, 0);
				} catch (HttpResponseException e1) {
					// A 403 maps straight to a fixed message without reading the response body.
					if (e1.getStatusCode() == 403) {
						errorMsg = "\u8bf7\u91cd\u65b0\u767b\u5f55";
					} else {
						String errorContent = e1.getContent();
						try {
							// The body's characters are turned back into bytes as ISO-8859-1, one
							// byte per character, and those bytes are read as UTF-8. A UTF-8 body
							// that was decoded as Latin-1 becomes readable this way. If the
							// content is null, the failure is swallowed and errorContent stays
							// null.
							errorContent = new String(e1.getContent().getBytes(Charsets.ISO_8859_1), Charsets.UTF_8);
						} catch (Exception e2) {
						}
						LogUtil.d("exception msg:" + errorContent);
						doFilterErrorContent(errorContent);
					}
					e1.printStackTrace();
				} catch (TokenExpireException e1) {
					e1.printStackTrace();
					// Token expiry gets the same fixed message as a 403.
					errorMsg = "\u8bf7\u91cd\u65b0\u767b\u5f55";
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// 返回正常数据
				if (inputStream != null) {
					try {
						JsonObjectParser jsonParser = new JsonObjectParser(JsonUtils.JSON_FACTORY);
						// Decodes with the platform default charset. Any parse failure leaves v
						// null, so the caller is told about it with errorMsg's current value.
						v = jsonParser.parseAndClose(inputStream, Charset.defaultCharset(), cla);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
			return v;
		}

		/**
		 * 后台执行完毕后调用
		 */
		@Override
		protected void onPostExecute(V v) {
			// 返回处理结果
			if (isCancelled()) {
				// A cancelled task passes an empty message, which onRequestFailure does not toast.
				onRequestFailure(requestId, "");
			} else if (v == null) {
				// errorMsg was written in doInBackground; AsyncTask makes those writes visible
				// here on the UI thread.
				onRequestFailure(requestId, errorMsg);
			} else {
				onRequestSuccess(requestId, v);
			}
		}

		/**
		 * 过滤错误内容信息
		 *
		 * @param errorContent 错误内容信息
		 */
		private void doFilterErrorContent(String errorContent) {
			// Uses the value under the first key the iterator yields as the message. A body that
			// is not JSON, an empty object, or no body (null) keeps the previous errorMsg.
			String info = null;
			try {
				JSONObject mjson = new JSONObject(errorContent);
				for (Iterator iterator = mjson.keys(); iterator.hasNext(); ) {
					Object key = iterator.next();
					// For example, {"msg":"Invalid code"} sets errorMsg to Invalid code. A nested
					// object or array value is passed on as its JSON text.
					info = mjson.get(key.toString()).toString();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (info != null) {
				errorMsg = info;
			}
		}

		// 请求ID
		private String requestId;

		// 请求链接
		private String url;

		// 请求格式
		private String method = "GET";

		// 请求数据
		private HttpContent content = null;

		// 返回错误消息
		private String errorMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002";

		// 返回类型
		private Class<V> cla;

		/**
		 * 构造函数
		 *
		 * @param requestId 请求ID
		 * @param url 请求URL
		 * @param method 请求方式 GET, POST, PUT, DELETE
		 * @param content 自定义请求体
		 * @param cla 自定义返回对象
		 */
		public RequestTask(String requestId, String url, String method, HttpContent content, Class<V> cla) {
			this.requestId = requestId;
			this.url = url;
			this.method = method;
			this.content = content;
			this.cla = cla;
		}
	}

	/**
	 * 异步文件下载类
	 */
	private class DownloadTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * 开始执行前调用
		 */
		@Override
		protected void onPreExecute() {
		}

		/**
		 * 后台执行
		 */
		@Override
		protected Boolean doInBackground(Void... param) {
			// Starts false, so cancellation and any thrown exception both report failure.
			Boolean stat = Boolean.FALSE;
			if (!isCancelled()) {
				try {
					stat = new HttpUtils().download(url, file);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return stat;
		}

		/**
		 * 后台执行完毕后调用
		 */
		@Override
		protected void onPostExecute(Boolean stat) {
			// 返回处理结果
			if (isCancelled()) {
				onDownloadFailure(requestId, "");
			} else if (stat) {
				onDownloadSuccess(requestId, file);
			} else {
				// errorMsg is never reassigned in this task, so every failed download reports its
				// initial message.
				onDownloadFailure(requestId, errorMsg);
			}
		}

		// 请求ID
		private String requestId;

		// 请求链接
		private String url;

		// 下载文件
		private File file = null;

		// 返回错误消息
		private String errorMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002";

		/**
		 * 构造函数
		 *
		 * @param requestId 请求ID
		 * @param url 请求URL
		 * @param file 下载文件对象
		 */
		public DownloadTask(String requestId, String url, File file) {
			this.requestId = requestId;
			this.url = url;
			this.file = file;
		}
	}

	/**
	 * 异步表单上传类
	 */
	private class UploadToOssTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * 开始执行前调用
		 */
		@Override
		protected void onPreExecute() {
		}

		/**
		 * 后台执行
		 */
		@Override
		protected Boolean doInBackground(Void... param) {
			// Starts false, so cancellation and any thrown exception report failure.
			Boolean stat = Boolean.FALSE;
			if (!isCancelled()) {
				try {
					stat = new HttpUtils().uploadToOss(url, params, files);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return stat;
		}

		/**
		 * 后台执行完毕后调用
		 */
		@Override
		protected void onPostExecute(Boolean v) {
			// 返回处理结果
			if (isCancelled()) {
				onRequestFailure(requestId, "");
			} else if (v) {
				onRequestSuccess(requestId, v);
			} else {
				// As in DownloadTask, errorMsg is never reassigned, so every failed upload gets
				// the initial message.
				onRequestFailure(requestId, errorMsg);
			}
		}

		// 请求ID
		private String requestId;

		// 请求链接
		private String url;

		// 上传参数
		private Map<String, String> params = null;

		// 上传文件
		private List<File> files = null;

		// 返回错误消息
		private String errorMsg = "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002";

		/**
		 * 构造函数
		 *
		 * @param requestId 请求ID
		 * @param url 请求URL
		 * @param params 请求参数
		 * @param files 上传文件列表
		 */
		public UploadToOssTask(String requestId, String url, Map<String, String> params, List<File> files) {
			this.requestId = requestId;
			this.url = url;
			this.params = params;
			this.files = files;
		}
	}
}
