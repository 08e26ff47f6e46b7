/*
 * Shows an enlarged copy of an EditText's text in a popup just below the field, and hides it two
 * seconds after typing stops. show() must run first: it sets the focus listener that builds the
 * popup and its TextView, adds the shared text watcher and creates the handler, and the watcher
 * relies on all three. Each edit copies the field's full text into the newest popup TextView and
 * restarts the delayed hide message.
 */
package com.welsazo.android.learnenglishword.aa.widget;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

public class EnlargeWidget {
	private TextView textview;
	private PopupWindow pw;
	private EditText mEnlargeTipEdt;
	private Handler mHandler;
	
	public void show(final Activity context, EditText mEnlargeTipEdt) {
		this.mEnlargeTipEdt = mEnlargeTipEdt;
		// Every focus change, whether gained or lost, builds a new TextView and popup, after the
		// previous popup is dismissed. textview always points at the newest one.
		mEnlargeTipEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (pw != null) {
					pw.dismiss();
				}
				textview = new TextView(context);
				textview.setTextSize(17);
				pw = new PopupWindow(textview, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				pw.setBackgroundDrawable(new BitmapDrawable());
				pw.setFocusable(false);
				pw.showAsDropDown(v, 5, 5);

			}

		});

		mEnlargeTipEdt.addTextChangedListener(textWatcher);
		// 输入停止2s后隐藏放大显示
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					textview.setVisibility(View.INVISIBLE);
					break;
				}
			}
		};
	}
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			textview.setVisibility(View.VISIBLE);
			textview.setText(mEnlargeTipEdt.getText().toString());
		
		}

		
		@Override
		public void afterTextChanged(Editable s) {
			// Removing any pending what-1 message before sending a new one means only the latest
			// edit's timer survives, so the text hides 2000 ms after the final keystroke, not
			// after the first one.
			mHandler.removeMessages(1);
			Message message = new Message();
			message.what = 1;
			mHandler.sendMessageDelayed(message, 2000);

		}

	};
}
