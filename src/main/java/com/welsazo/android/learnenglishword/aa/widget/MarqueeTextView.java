/*
 * Draws one string at a time from a list, scrolls strings wider than the view to the left, and
 * cycles through the list on a timer. setText stores the list, measures the current string and
 * keeps both freeze times. start() posts the first message after 100 ms, and the handler then
 * reschedules itself until stop() or detaching sets mStopMarquee. onDraw paints mText at the x
 * offset mCoordinateX that the handler lowers, centred vertically from the font metrics.
 */
package com.welsazo.android.learnenglishword.aa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

public class MarqueeTextView extends TextView {
    private static final int HANDLER_MSG_CODE = 0;

    /**
     * Delay in ms between scroll steps. Each step moves the text 2 px, so text moves about 100 px
     * per second.
     */
    private static final long MARQUEE_INTERVAL_TIME = 20;

    private String mText;

    private List<String> content = null;

    private int index = 0;

    private float mTextWidth;

    private float mCoordinateX;

    private boolean mStopMarquee;

    private long freezeTimeBeforeMarquee;

    private long freezeTimeAfterMarquee;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(List<String> content) {
        setText(content, 2000, 2000);
    }

    /**
     * @param content                  设置文本内容
     * @param freezeTimeBeforeMarquee  滚动前文本显示时间
     * @param freezeTimeAfterMarquee   滚动后文本显示时间
     */
    public void setText(List<String> content, long freezeTimeBeforeMarquee, long freezeTimeAfterMarquee) {
        this.content = content;
        try {
            // index is kept between calls, so a new list starts at the current position, or at
            // its first string when it is shorter. A null or empty list clears the text.
            if (index >= content.size()) {
                index = 0;
            }
            mText = content.get(index);
            mTextWidth = getPaint().measureText(mText);
        } catch (Exception e) {
            e.printStackTrace();
            mText = null;
        }
        this.freezeTimeBeforeMarquee = freezeTimeBeforeMarquee;
        this.freezeTimeAfterMarquee = freezeTimeAfterMarquee;

    }

    public void stop() {
        mStopMarquee = true;
    }

    public void start() {
        mStopMarquee = false;
        if (!TextUtils.isEmpty(mText)) {
            if (mHandler.hasMessages(HANDLER_MSG_CODE)) {
                mHandler.removeMessages(HANDLER_MSG_CODE);
            }
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_CODE, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mStopMarquee = true;
        if (mHandler.hasMessages(HANDLER_MSG_CODE)) {
            mHandler.removeMessages(HANDLER_MSG_CODE);
        }
        super.onDetachedFromWindow();
    }

    private Handler mHandler = new Handler() {

        // Ticks counted for the current string. Scrolling begins only once this passes
        // freezeTimeBeforeMarquee / MARQUEE_INTERVAL_TIME: with the 2000 ms default that is 100,
        // so the text holds still for about 2 s.
        int holdTimes = 0;

        // Set when the current string has finished its turn, so the next message resets the offset
        // and tick count and moves on to the next string before the checks below.
        boolean change = false;

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HANDLER_MSG_CODE:
                    if (change) {
                        change = false;
                        mCoordinateX = 0;
                        holdTimes = 0;

                        // 切换到列表中的下一个字符串
                        prepareDisplayText();
                    }

                    boolean isTextShorterThanView = mTextWidth < getWidth();
                    // True once the right end of the text has scrolled inside the view. Example:
                    // text 500 px wide in a 300 px view: 500 + x < 300 first holds at x = -202,
                    // after 101 moves of 2 px.
                    boolean isMarqueeFinished = (mTextWidth + mCoordinateX) < getWidth();

                    if (isTextShorterThanView) {
                        invalidate();
                        change = true;
                        if (!mStopMarquee) {
                            // A string that fits never scrolls. It stays for the sum of both
                            // freeze times, 4000 ms by default, before the next string is shown.
                            sendEmptyMessageDelayed(HANDLER_MSG_CODE, freezeTimeBeforeMarquee + freezeTimeAfterMarquee);
                        }
                    } else if (isMarqueeFinished) {
                        invalidate();

                        change = true;
                        if (!mStopMarquee) {
                            sendEmptyMessageDelayed(HANDLER_MSG_CODE, freezeTimeAfterMarquee);
                        }
                    } else {
                        invalidate();

                        holdTimes++;
                        if (holdTimes > freezeTimeBeforeMarquee / MARQUEE_INTERVAL_TIME) {
                            mCoordinateX = mCoordinateX - 2;
                        }

                        if (!mStopMarquee) {
                            sendEmptyMessageDelayed(HANDLER_MSG_CODE, MARQUEE_INTERVAL_TIME);
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetricsInt fm = getPaint().getFontMetricsInt();
        float y = ((getMeasuredHeight() - fm.bottom + fm.top) / 2) - fm.top;
        if (!TextUtils.isEmpty(mText)) {
            canvas.drawText(mText, mCoordinateX, y, getPaint());
        }
    }

    private void prepareDisplayText() {
        // Advances cyclically, so a single-entry list keeps index 0 and shows the same string
        // again. If the lookup throws, the previous mText and width are kept.
        index++;
        if (index >= content.size()) {
            index = 0;
        }
        try {
            mText = content.get(index);
            mTextWidth = getPaint().measureText(mText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Returns the list position of the string being shown, which prepareDisplayText advances and
	 * wraps to 0.
	 */
	public int getIndex() {
		return index;
	}
}
