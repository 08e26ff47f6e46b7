/*
 * A dialog whose optional message text is filled in and shown on demand.
 */
package com.welsazo.android.learnenglishword.aa.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welsazo.android.learnenglishword.aa.R;

/**
 * 进度对话框，内容为R.layout.dialog_progress
 */
public class CustomProgress extends Dialog {

	public CustomProgress(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 显示提示文字
	 */
	public void setMessage(CharSequence message) {
		// The view is looked up on each call, so it must already be in the dialog's content.
		TextView messageTev = (TextView) findViewById(R.id.message);
		messageTev.setText(message);
		// Setting a message always makes the text visible, whatever visibility the layout gave it.
		messageTev.setVisibility(View.VISIBLE);
	}
}
