package com.welsazo.android.learnenglishword.aa.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开的页面堆栈，每个进程一个
 */
public class ActivityStack {

	private static ActivityStack instance;

	private Stack<Activity> activities = new Stack<Activity>();

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	/**
	 * 页面创建时入栈
	 */
	public void addActivity(Activity activity) {
		activities.push(activity);
	}

	/**
	 * 页面关闭时出栈。BaseCMActivity.finish calls it after super.finish, so it does not finish the
	 * screen again.
	 */
	public void finishActivity(Activity activity) {
		activities.remove(activity);
	}
}
