/*
 * Adds a collapsible detail view beneath the layout's first child. setTextViewContent inflates
 * widget_expandtextdetail, puts the text into its expand_text_tev TextView and appends the
 * expand_text_view view hidden. A click on the first child then toggles that view between GONE and
 * VISIBLE.
 */
package com.welsazo.android.learnenglishword.aa.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsazo.android.learnenglishword.aa.R;

public class ExpandLinearlayout extends LinearLayout {
	private Context mContext;
	private LayoutInflater mInflater;
	private View convertview;
	private View mExpandTextView;
	private TextView mTextview;

	@SuppressLint("NewApi")
	public ExpandLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ExpandLinearlayout(Context context) {
		super(context);
		mContext = context;
	}

	public void setTextViewContent(String text) {
		// A count above one means a detail view from an earlier call is present, and it is removed
		// so repeated calls replace it rather than stack copies.
		if (getChildCount() > 1) {
			removeView(mExpandTextView);
		}

		// With no children there is nothing to attach the click toggle to, so the call does
		// nothing.
		if (getChildCount() > 0) {
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertview = mInflater.inflate(R.layout.widget_expandtextdetail, null);
			mExpandTextView = convertview.findViewById(R.id.expand_text_view);
			mTextview = (TextView) convertview.findViewById(R.id.expand_text_tev);
			mExpandTextView.setVisibility(GONE);
			mTextview.setText(text);
			addView(mExpandTextView);
			getChildAt(0).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mExpandTextView.getVisibility() == GONE) {
						mExpandTextView.setVisibility(View.VISIBLE);
					} else {
						mExpandTextView.setVisibility(View.GONE);

					}
				}
			});
		}
	}
}
