/*
 * Builds a CustomProgress dialog from the dialog_progress layout, centred on screen, with a dimmed
 * backdrop and a half-transparent window.
 */
package com.welsazo.android.learnenglishword.aa.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welsazo.android.learnenglishword.aa.R;
import com.welsazo.android.learnenglishword.aa.widget.CustomProgress;

public class DialogUtil {

	public static CustomProgress createProgressDialog(Activity context,
			CharSequence message, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
		CustomProgress dialog = new CustomProgress(context,
				R.style.progressStyle);
		dialog.setTitle("");
		dialog.setContentView(R.layout.dialog_progress);

		// A null or empty message hides the message view entirely rather than showing an empty
		// line.
		if (message == null || message.length() == 0) {
			dialog.findViewById(R.id.message).setVisibility(View.GONE);
		} else {
			TextView txt = ((TextView) dialog.findViewById(R.id.message));
			txt.setText(message);
		}
		// One flag governs both back-key cancelling and touch-outside cancelling. The listener is
		// called when either one cancels the dialog.
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.setOnCancelListener(onCancelListener);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// The attributes object is changed and then set back with setAttributes. This applies
		// dimAmount 0.5 to the backdrop and alpha 0.5 to the dialog window itself.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		lp.alpha = 0.5f;
		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

}
