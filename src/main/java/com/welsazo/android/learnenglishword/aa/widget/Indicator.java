/*
 * Draws a single coloured bar one tab wide. Its left edge sits at a fractional page position, so
 * the bar slides along as pages scroll.
 */
package com.welsazo.android.learnenglishword.aa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.welsazo.android.learnenglishword.aa.R;

/**
 * Tab指示条：一个Tab宽的色条，跟随ViewPager滑动。Tab数由布局的tabCount给出
 */
public class Indicator extends View {

	private Paint mPaint = new Paint();
	/**
	 * Read from the layout attribute. The default of 1 makes the bar fill the whole width.
	 */
	private int mTabCount;
	/**
	 * Measured in pages, for example 1.25 a quarter of the way from page 1 to page 2.
	 */
	private float mOffset;

	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
		mTabCount = a.getInt(R.styleable.Indicator_tabCount, 1);
		a.recycle();
		mPaint.setColor(ContextCompat.getColor(context, R.color.tab_selected_color));
	}

	/**
	 * 移到第position页，再加上offset页
	 */
	public void scroll(int position, float offset) {
		mOffset = position + offset;
		// Requests a redraw so the bar moves on the next frame.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float tabWidth = (float) getWidth() / mTabCount;
		// For a width of 900 px and 3 tabs, the bar is 300 px wide. An offset of 1.5 draws it from
		// 450 to 750.
		float left = mOffset * tabWidth;
		canvas.drawRect(left, 0, left + tabWidth, getHeight(), mPaint);
	}
}
