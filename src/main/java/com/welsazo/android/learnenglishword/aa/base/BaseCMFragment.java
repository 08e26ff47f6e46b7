/*
 * Base fragment that forwards UI helpers (toasts, dialogs, progress, title, navigation bar, image
 * loading, threads) to its host activity when that host is a BaseCMActivity, and does nothing
 * otherwise. HTTP work runs on AsyncTask subclasses: doGet, doPost, doPut and doPatch start a
 * RequestTask, doDownload starts a DownloadTask and doUpload starts an UploadToOssTask. Each task
 * reports back on the main thread through onRequestSuccess/onRequestFailure or
 * onDownloadSuccess/onDownloadFailure, which subclasses override. The base callbacks hide progress
 * and stop mSwipeRefresh, and a request failure carrying the re-login text logs the host out.
 * Runtime permission requests end in onGrantPermissions or onDenyPermissions, and loader results
 * end in onLoadFinished.
 */
package com.welsazo.android.learnenglishword.aa.base;

import android.app.Activity;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsazo.android.learnenglishword.aa.util.LogUtil;
import com.welsazo.android.learnenglishword.aa.util.PermissionsChecker;
import com.welsazo.android.learnenglishword.aa.util.ToastUtil;
import com.welsazo.framework.ui.BaseFragment;
import com.welsazo.framework.util.HttpUtils;
import com.welsazo.framework.util.JsonUtils;
import com.welsazo.framework.util.TokenExpireException;
import com.google.api.client.http.HttpContent;
import com.google.api.client.http.HttpResponseException;
import com.google.api.client.http.UrlEncodedContent;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.util.Charsets;
import com.google.api.client.util.GenericData;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base for CM Fragment
 * a fragment which request or load data with http based on loaderManager
 */
public class BaseCMFragment<T, D> extends BaseFragment<T, D> {
	///////////////////////////////////////////////////////////////////////////
	//////////////////////////////// Fields ///////////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	/**
	 * SwipeRefreshLayout for pull-to-refresh
	 */
	protected SwipeRefreshLayout mSwipeRefresh;

	/**
	 * Default failure text for every task's errorMsg and for doShowNetworkError; only RequestTask
	 * can replace it, with a server message or the re-login text.
	 */
	private static final String ERROR_MSG_NETWORKERROR = "网络连接失败，请稍后再试。";
	protected boolean supportStat = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onInit is an empty hook for subclasses, called once per onCreate after the superclass
		// onCreate has run.
		onInit();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void onInit() {
	}

	///////////////////////// Toast/Alert/Confirm///////////////////////////////

	public void doToast(int stringId) {
		// Resolves the string resource, then goes through the String overload.
		doToast(getString(stringId));
	}

	public void doToast(String message) {
		ToastUtil.toast(getActivity(), message);
	}

	public void doToast(String message, int time) {
		ToastUtil.toast(getActivity(), message, time);
	}

	public void doAlert(String msg) {
		// getOwner returns null when the fragment is detached or hosted by a different activity
		// type; the alert is then dropped without error, as in every delegating method below.
		BaseCMActivity activity = getOwner();
		if (activity != null)
			activity.doAlert(msg);
	}

	public void doAlert(String title, String msg, String buttonText,
						OnClickListener onOkBtnClickListener, boolean isCancel) {
		BaseCMActivity activity = getOwner();
		if (activity != null)
			activity.doAlert(title, msg, buttonText, onOkBtnClickListener,
					isCancel);
	}

	public void doConfirm(String msg, OnClickListener btnOkListener) {
		BaseCMActivity activity = getOwner();
		if (activity != null)
			activity.doConfirm(msg, btnOkListener);
	}

	public void doConfirm(String title, String msg, String btnOkMsg,
						  String btnNoMsg, OnClickListener btnOkListener,
						  OnClickListener btnNoListener) {
		BaseCMActivity activity = getOwner();
		if (activity != null)
			activity.doConfirm(title, msg, btnOkMsg, btnNoMsg, btnOkListener,
					btnNoListener);
	}

	public void doTip(String msg) {
		// No button text, and onlyShowOneTime is true; what "one time" means is decided by the
		// host activity's doTip.
		doTip(msg, null, true);
	}

	public void doTip(String msg, String btnText, boolean onlyShowOneTime) {
		BaseCMActivity activity = getOwner();
		if (activity != null)
			activity.doTip(msg, btnText, onlyShowOneTime);
	}

	///////////////////////////////////////////////////////////////////////////
	///////////////////////// Server Request //////////////////////////////////
	///////////////////////////////////////////////////////////////////////////

	public <V> void doGet(String requestId, String url, Type cla) {
		// GET sends no body. The Type parameter also accepts generic types such as a parameterized
		// list type, unlike the Class parameter of the body-sending methods.
		RequestTask<V> task = new RequestTask<V>(requestId, url, "GET", null,
				cla);
		task.execute();
	}

	public <V> void doPost(String requestId, String url, Map param,
						   Class<V> cla) {
		// Copies the map into GenericData so UrlEncodedContent can form-encode it; a null map
		// gives an empty form body.
		GenericData data = new GenericData();
		if (param != null) {
			data.putAll(param);
		}
		UrlEncodedContent content = new UrlEncodedContent(data);
		RequestTask<V> task = new RequestTask<V>(requestId, url, "POST",
				content, cla);
		task.execute();
	}

	public <V> void doPut(String requestId, String url, Map param,
						  Class<V> cla) {
		GenericData data = new GenericData();
		if (param != null) {
			data.putAll(param);
		}
		UrlEncodedContent content = new UrlEncodedContent(data);
		RequestTask<V> task = new RequestTask<V>(requestId, url, "PUT",
				content, cla);
		task.execute();
	}

	public <V> void doPatch(String requestId, String url, Map param,
							Class<V> cla) {
		// Delegates to doPut, so the request goes out with method PUT.
		doPut(requestId, url, param, cla);
	}

	public void doDownload(String requestId, String url, File file) {
		// The File is the download destination and is handed back unchanged to onDownloadSuccess.
		DownloadTask task = new DownloadTask(requestId, url, file);
		task.execute();
	}

	public void doUpload(String requestId, String url, Map<String, String> param,
						 List<File> files) {
		// Outcome is reported through onRequestSuccess/onRequestFailure, not through the download
		// callbacks; on success the result object is Boolean.TRUE.
		UploadToOssTask task = new UploadToOssTask(requestId, url, param,
				files);
		task.execute();
	}

	public void doShowProgress() {
		BaseCMActivity activity = getOwner();
		if (activity != null)
			activity.doShowProgress();
	}

	public void doShowProgress(String msg) {
		BaseCMActivity activity = getOwner();
		if (activity != null)
			activity.doShowProgress(msg);
	}

	public void doHideProgress() {
		BaseCMActivity activity = getOwner();
		if (activity != null)
			activity.doHideProgress();
	}

	public void doLoadImage(ImageView imageView, String url) {
		BaseCMActivity activity = getOwner();
		if (activity != null)
			activity.doLoadImage(imageView, url);
	}

	public void doLoadImage(ImageView imageView, String url,
							int placeholderDrawable, int errorDrawable) {
		BaseCMActivity activity = getOwner();
		if (activity != null)
			activity.doLoadImage(imageView, url, placeholderDrawable,
					errorDrawable);
	}

	public void doSetTitle(int stringId) {
		doSetTitle(getString(stringId));
	}

	public void doSetTitle(String title) {
		BaseCMActivity activity = getOwner();
		if (activity != null)
			activity.doSetTitle(title);
	}

	public void doHideNavigationBar() {
		BaseCMActivity activity = getOwner();
		if (activity != null)
			activity.doHideNavigationBar();
	}

	public void doShowNavigationBar() {
		BaseCMActivity activity = getOwner();
		if (activity != null)
			activity.doShowNavigationBar();
	}

	public void doSetNavigationIconBack() {
		BaseCMActivity activity = getOwner();
		if (activity != null)
			activity.doSetNavigationIconBack();
	}

	public void doSetNavigationIconClose() {
		BaseCMActivity activity = getOwner();
		if (activity != null)
			activity.doSetNavigationIconClose();
	}

	/**
	 * The Runnable runs only if a BaseCMActivity hosts this fragment; otherwise it is dropped.
	 */
	public void doNewThread(Runnable runnable) {
		BaseCMActivity activity = getOwner();
		if (activity != null)
			activity.doNewThread(runnable);
	}

	/**
	 * Async-Task for send request and parse response
	 * It sends request in doInBackground() then send result/error to $this in
	 * onPostExecute()
	 */
	private class RequestTask<V> extends AsyncTask<Void, Void, V> {
		private String requestId;
		private String url;
		private String method = "GET";
		private HttpContent content = null;
		private Type type;

		/**
		 * doInBackground may overwrite this on the worker thread, and onPostExecute reads it
		 * afterwards; AsyncTask makes the write visible to the main thread.
		 */
		private String errorMsg = BaseCMFragment.ERROR_MSG_NETWORKERROR;

		public RequestTask(String requestId, String url, String method,
						   HttpContent content, Type type) {
			this.requestId = requestId;
			this.url = url;
			this.method = method;
			this.content = content;
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		@SuppressWarnings("unchecked")
		protected V doInBackground(Void... param) {
			// A null result is the failure signal: onPostExecute turns null into onRequestFailure,
			// so any exception below just leaves t null and sets or keeps errorMsg.
			V t = null;
			if (isCancelled()) {
				return t;
			}
			InputStream is = null;
			// Each exception kind is caught here and only affects errorMsg; none escapes the
			// worker thread.
			try {
				is = new HttpUtils().execute(method, url, content, 0);
			} catch (HttpResponseException exception) {
				// 403 is treated as an expired session: errorMsg becomes the re-login text, which
				// makes onRequestFailure call doLogout.
				if (exception.getStatusCode() == 403) {
					errorMsg = "请重新登录";
				} else {
					String decodeContent = exception.getContent();
					try {
						// Re-encodes the body's characters as ISO-8859-1 bytes and decodes those
						// bytes as UTF-8, recovering UTF-8 text that was read as Latin-1. If this
						// throws, for example on a null body, decodeContent keeps the raw content.
						decodeContent = new String(exception.getContent()
								.getBytes(Charsets.ISO_8859_1),
								Charsets.UTF_8);
					} catch (Exception e) {

					}

					LogUtil.d("exception msg:" + decodeContent);
					// May replace errorMsg with the first value found in a JSON error body.
					doFilterErrorContent(decodeContent);
				}
				exception.printStackTrace();
			} catch (TokenExpireException exception) {
				exception.printStackTrace();
				errorMsg = "请重新登录";
			} catch (Exception e) {
				// Any other failure keeps the generic network message.
				e.printStackTrace();
			}
			if (null != is) {
				try {
					// Parses the stream into the requested Type with the platform default charset
					// and closes it; a parse error leaves t null, so the generic message is shown.
					t = (V) new JsonObjectParser(JsonUtils.JSON_FACTORY)
							.parseAndClose(is, Charset.defaultCharset(), type);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return t;
		}

		@Override
		protected void onPostExecute(V result) {
			// A cancelled task reports failure with an empty message, which onRequestFailure does
			// not toast.
			if (isCancelled()) {
				onRequestFailure(requestId, "");
			} else if (result == null) {
				onRequestFailure(requestId, this.errorMsg);
			} else {
				onRequestSuccess(requestId, result);
			}
		}

		/**
		 * 解析后台返回的错误信息
		 */
		private void doFilterErrorContent(String content) {
			// Only the first key the iterator yields is read, because the loop breaks at once; its
			// value, as a string, becomes errorMsg. Example: {"detail":"Bad token"} sets errorMsg
			// to Bad token.
			String key = null;
			String value = null;
			try {
				// An empty body comes as null: that, like a body that is not JSON, keeps errorMsg.
				JSONObject mjson = new JSONObject(content);
				Iterator it = mjson.keys();
				while (it.hasNext()) {
					key = it.next().toString();
					value = mjson.get(key).toString();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// value stays null when parsing fails or the object has no keys, so errorMsg keeps its
			// earlier text.
			if (value != null) {
				errorMsg = value;
			}
		}
	}

	/**
	 * Async-Task for downloading a file
	 * It downloads in doInBackground() then send result/error to $this in
	 * onPostExecute()
	 */
	private class DownloadTask extends AsyncTask<Void, Void, Boolean> {
		private String requestId;
		private String url;
		private File file = null;
		/**
		 * Nothing in DownloadTask changes this, so every non-cancelled failure shows the generic
		 * network message.
		 */
		private String errorMsg = BaseCMFragment.ERROR_MSG_NETWORKERROR;

		public DownloadTask(String requestId, String url, File file) {
			this.requestId = requestId;
			this.url = url;
			this.file = file;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		@SuppressWarnings("unchecked")
		protected Boolean doInBackground(Void... param) {
			// false is the failure value, and an exception leaves it false.
			Boolean t = false;
			if (isCancelled()) {
				return t;
			}
			try {
				t = new HttpUtils().download(url, file);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return t;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Cancellation again reports an empty message, so no toast appears.
			if (isCancelled()) {
				onDownloadFailure(requestId, "");
			} else if (result) {
				onDownloadSuccess(requestId, file);
			} else {
				onDownloadFailure(requestId, this.errorMsg);
			}
		}
	}

	/**
	 * Async-Task for upload file to OSS service
	 * It sends request in doInBackground() then send result/error to $this in
	 * onPostExecute()
	 */
	private class UploadToOssTask extends AsyncTask<Void, Void, Boolean> {
		private String requestId;
		private String url;
		private Map<String, String> params = null;
		private List<File> files = null;

		/**
		 * Never changed in this task, so every failed upload shows the generic message.
		 */
		private String errorMsg = BaseCMFragment.ERROR_MSG_NETWORKERROR;

		public UploadToOssTask(String requestId, String url, Map<String, String> param,
							   List<File> files) {
			this.requestId = requestId;
			this.url = url;
			this.params = param;
			this.files = files;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		@SuppressWarnings("unchecked")
		protected Boolean doInBackground(Void... param) {
			Boolean t = false;
			if (isCancelled()) {
				return t;
			}
			try {
				// Success depends only on the Boolean that uploadToOss returns; a thrown exception
				// counts as failure.
				t = new HttpUtils().uploadToOss(url, params, files);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return t;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (isCancelled()) {
				onRequestFailure(requestId, "");
			} else if (result) {
				// Passes the Boolean through as the result object, so a success handler for this
				// requestId receives Boolean.TRUE.
				onRequestSuccess(requestId, result);
			} else {
				onRequestFailure(requestId, this.errorMsg);
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////
	/////////////////////////// Permissions Manager ///////////////////////////
	///////////////////////////////////////////////////////////////////////////
	public void doRequestPermissions(int requestCode, String comment,
									 String... permissions) {
		// When lacksPermissions reports nothing missing, onGrantPermissions runs synchronously
		// before this method returns.
		if (PermissionsChecker.lacksPermissions(getContext(), permissions)) {
			// 应用没有权限,Toast提示用户
			this.doToast(comment);
			// 申请权限
			// Below API 23 nothing is requested here, so neither onGrantPermissions nor
			// onDenyPermissions fires from this path.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// The fragment's requestPermissions routes the answer to
				// onRequestPermissionsResult below with the same requestCode.
				requestPermissions(permissions, requestCode);
			}

		} else {
			// 应用有权限
			this.onGrantPermissions(requestCode);
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// grantResults is empty when the request was cancelled. With several permissions, the
		// request counts as granted only when every one of them is.
		boolean result = grantResults.length > 0;
		// Example: results {GRANTED, DENIED} end with result false, so onDenyPermissions is
		// called.
		for (int grantResult : grantResults) {
			if (grantResult != PackageManager.PERMISSION_GRANTED) {
				result = false;
			}
		}
		if (result) {
			this.onGrantPermissions(requestCode);
		} else {
			this.onDenyPermissions(requestCode);
		}
	}


	/**
	 * Hook for subclasses; requestCode is the value passed to doRequestPermissions.
	 */
	public void onGrantPermissions(int requestCode) {
	}

	public void onDenyPermissions(int requestCode) {
	}

	///////////////////////////////////////////////////////////////////////////
	//////////////////////////// Loader Callback //////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	/**
	 * ///////loader task and callback//////
	 * construct loader which will load data in background thread
	 * then $this will catch data in $onLoadFinished(...)
	 *
	 * @param id the loader id
	 */
	@Override
	public Loader<D> onCreateLoader(int id, Bundle args) {
		// No loader by default; subclasses that start a loader must override this.
		return null;
	}

	@Override
	public void onLoadFinished(Loader<D> loader, D data) {
		// A null result is treated as a network failure and toasts the generic message; progress
		// is hidden either way.
		if (data == null) {
			doShowNetworkError();
		}
		doHideProgress();
	}

	@Override
	public void onLoaderReset(Loader<D> loader) {
		doHideProgress();
	}

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
	}

	///////////////////////////////////////////////////////////////////////////
	///////////////////////////// Request Callback ////////////////////////////
	///////////////////////////////////////////////////////////////////////////

	/**
	 * ///////request success & failure callback//////
	 * it will handle success response or failure response
	 *
	 * @param requestId a request identifier for cancel request if necessary
	 */

	public void onRequestFailure(String requestId, String errorMsg) {
		// An empty message, as sent on cancellation, shows no toast. Progress and the swipe
		// spinner are reset before the logout check, so they are cleared even when logout follows.
		LogUtil.d("request failure.");
		if (!TextUtils.isEmpty(errorMsg)) {
			this.doToast(errorMsg);
		}
		doHideProgress();
		if (null != mSwipeRefresh) {
			mSwipeRefresh.setRefreshing(false);
		}
		// Matches the exact text that RequestTask sets for 403 and TokenExpireException; a server
		// error body whose first value is that same text triggers logout too.
		if ("请重新登录".equals(errorMsg)) {
			BaseCMActivity activity = getOwner();
			if (activity != null)
				activity.doLogout();
		}
	}

	/**
	 * Subclasses override this to consume result; its runtime type is whatever the request's Type
	 * or Class parsed to, or Boolean for uploads.
	 */
	public void onRequestSuccess(String requestId, Object result) {
		LogUtil.d("request success.");
		doHideProgress();
		if (null != mSwipeRefresh) {
			mSwipeRefresh.setRefreshing(false);
		}
	}

	/**
	 * Same handling as onRequestFailure, except that there is no logout check.
	 */
	public void onDownloadFailure(String requestId, String errorMsg) {
		LogUtil.d("download failure.");
		if (!TextUtils.isEmpty(errorMsg)) {
			this.doToast(errorMsg);
		}
		doHideProgress();
		if (null != mSwipeRefresh) {
			mSwipeRefresh.setRefreshing(false);
		}
	}

	public void onDownloadSuccess(String requestId, File file) {
		LogUtil.d("download success.");
		// Unlike the other callbacks, this does not stop mSwipeRefresh.
		doHideProgress();
	}

	///////////////////////////////////////////////////////////////////////////
	//////////////////////////////// Others ///////////////////////////////////
	///////////////////////////////////////////////////////////////////////////

	public void doShowNetworkError() {
		this.doToast(ERROR_MSG_NETWORKERROR);
	}

	/**
	 * if $this is in a sub-activity, there is call this method to finish it
	 *
	 * @param intent the result intent, can be null
	 */
	public void doFinishSelf(Intent intent) {
		// A null intent is replaced by an empty Intent, so the caller always gets RESULT_OK with
		// non-null data. getActivity must be non-null when this runs.
		if (intent == null) {
			getActivity().setResult(Activity.RESULT_OK, new Intent());
		} else {
			getActivity().setResult(Activity.RESULT_OK, intent);
		}
		getActivity().finish();
	}

	public boolean doInterceptLoginStatus() {
		BaseCMActivity activity = getOwner();
		if (activity != null)
			return activity.doInterceptLoginStatus();
		else
			return false;
	}

	/**
	 * Null-safe lookup used by every delegating method: returns null when getActivity is null or
	 * is not a BaseCMActivity.
	 */
	private BaseCMActivity getOwner() {
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseCMActivity)
			return (BaseCMActivity) activity;
		else
			return null;
	}

	///////////////////////////////////////////////////////////////////////////
	//////////////////////////// Other Callback ///////////////////////////////
	///////////////////////////////////////////////////////////////////////////
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results reach the two-argument hook; any other result code stops after
		// the superclass call.
		if (resultCode == Activity.RESULT_OK) {
			onActivityResult(requestCode, data);
		}
	}

	/**
	 * ActivityResult Callback
	 *
	 * @param requestCode the request code, user defined
	 * @param data        the Intent, you can get data from the intent
	 */
	public void onActivityResult(int requestCode, Intent data) {
		LogUtil.d("onActivityResult requestCode=" + requestCode);
	}


	///////////////////////////////////////////////////////////////////////////
	//////////////////// 以下代码为 Android 中View的查找 /////////////////////////
	///////////////////////////////////////////////////////////////////////////
	public TextView findTev(View view, int tevId) {
		// Unchecked casts: a wrong view type throws ClassCastException, and a missing id returns
		// null.
		return (TextView) view.findViewById(tevId);
	}

	public Button findBtn(View view, int btnId) {
		return (Button) view.findViewById(btnId);
	}

	public EditText findEdt(View view, int edtId) {
		return (EditText) view.findViewById(edtId);
	}

	public ImageView findImv(View view, int imvId) {
		return (ImageView) view.findViewById(imvId);
	}

	public View findView(View view, int viewId) {
		return view.findViewById(viewId);
	}

	/**
	 * 跳转到指定页，无参数跳转
	 */
	public void doOpenActivity(
			Class<?> activity) {
		// Starts the activity with no extras, using the fragment's context.
		startActivity(new Intent(getContext(), activity));
	}

	/**
	 * 跳转到指定页，一对参数跳转
	 *
	 * @param key：参数名
	 * @param value：参数值
	 */
	public void doOpenActivity(
			Class<?> activity, String key, String value) {
		Intent intent = new Intent(getContext(), activity);
		intent.putExtra(key, value);
		startActivity(intent);
	}

	/**
	 * 跳转到指定页，且多对参数跳转
	 *
	 * @param keys：多组参数名
	 * @param values：对应的参数值
	 */
	public void doOpenActivity(Class<?> activity, String[] keys,
							   String[] values) {
		Intent intent = new Intent(getContext(), activity);
		// values must be at least as long as keys or this throws
		// ArrayIndexOutOfBoundsException. Extra values are ignored.
		for (int i = 0; i < keys.length; i++) {
			intent.putExtra(keys[i], values[i]);
		}
		startActivity(intent);
	}

	/**
	 * 跳转到指定页，且有一对跳转对象参数
	 *
	 * @param key：bean的参数名称
	 * @param obj：传递的bean对象，需要用serializable
	 */
	public void doOpenActivity(Class<?> activity, String key,
							   Serializable obj) {
		Intent intent = new Intent(getContext(), activity);
		intent.putExtra(key, obj);
		startActivity(intent);
	}

	public int doParseInt(String num) {
		int value = 0;
		try {
			// Any unparsable input, including null, "" or out-of-range text such as 2147483648,
			// yields 0, so a failure cannot be told apart from a real zero.
			value = Integer.parseInt(num);
		} catch (NumberFormatException e) {
			value = 0;
		}
		return value;
	}

	public long doParseLong(String num) {
		long value = 0;
		try {
			// Same rule as doParseInt, using the long range.
			value = Long.parseLong(num);
		} catch (NumberFormatException e) {
			value = 0;
		}
		return value;
	}

}
