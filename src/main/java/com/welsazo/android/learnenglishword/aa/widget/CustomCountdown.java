package com.welsazo.android.learnenglishword.aa.widget;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

/**
 * 自定义倒计时
 */
public class CustomCountdown {
	private TextView mCode;
	private int sec = 60;
	private boolean mIsCountdown = false;
	private ICountdownFinishedListener mListener = null;

	public CustomCountdown(ICountdownFinishedListener listener) {
		mListener = listener;
	}

	/**
	 * 开始倒计时
	 * 
	 * @param code
	 */
	public void startCountdown(TextView code) {
		// sec equals 60 only when no countdown is running, because it is reset after reaching 0 or
		// on cancel. A second start during a countdown is ignored.
		if (code != null && sec == 60) {
			mCode = code;
			mCode.setEnabled(false);
			setIsCountdown(true);
			buttonHandle.post(buttonControl);
		}
	}

	/*
	 * 取消倒计时
	 */
	public void cancelCountdown() {
		// This only acts after at least one tick has lowered sec below 60, and puts sec back to 60
		// so a later start is accepted.
		if (sec != 60) {
			buttonHandle.removeCallbacks(buttonControl);
			sec = 60;
			mCode.setText("获取验证码");
			mCode.setEnabled(true);
			setIsCountdown(false);
		}
	}

	public boolean isCountdown() {
		return mIsCountdown;
	}
	
	public void setIsCountdown(boolean isCountdown) {
		mIsCountdown = isCountdown;
	}

	Runnable buttonControl = new Runnable() {
		// 每次执行减少一秒并通知界面更新
		@Override
		public void run() {
			Message msg = buttonHandle.obtainMessage();
			// The first tick shows 59. The message carries 0 on the last tick, and sec is then put
			// back to 60 so a later start is accepted.
			sec = sec - 1;
			msg.arg1 = sec;
			buttonHandle.sendMessage(msg);
			if (sec == 0) { // 重新初始化秒数
				sec = 60;
			}

		}

	};
	// 接口，倒计时完成
	public interface ICountdownFinishedListener {
		public void onCountdownFinished();
	}

	@SuppressLint("HandlerLeak")
	private Handler buttonHandle = new Handler() {
		// 更新剩余秒数，倒计时结束时恢复文字和按钮并通知监听
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mCode.setText("剩余" + msg.arg1 + "秒");
			// An arg1 of 0 ends the loop. Any other value schedules the next tick one second
			// later.
			if (msg.arg1 == 0) {// 重新初始化按钮
				buttonHandle.removeCallbacks(buttonControl);
				mCode.setText("获取验证码");
				mCode.setEnabled(true);
				setIsCountdown(false);
				if (mListener != null) {
					mListener.onCountdownFinished();
				}
			} else {// 按钮循环
				buttonHandle.postDelayed(buttonControl, 1000);
			}
		}
	};
}
