/*
 * Wraps CountDownTimer to record the whole seconds left on each tick and to call an IOnFinish
 * listener when time runs out. The three-argument constructor makes the given TextView visible and
 * starts a five-second count at once, while the other constructor leaves starting to the caller.
 */
package com.selrelix.kongxia.util;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.selrelix.kongxia.rongim.adapter.ConversationAdapterEx;
import com.orhanobut.logger.Logger;

public class CountDownUtil extends CountDownTimer {
	private int currentMinutes;

	/**
	 * Set this before the timer ends, because onFinish calls the listener with no null check.
	 */
	public void  setOnFinishListener(IOnFinish onFinishListener) {
		this.onFinishListener = onFinishListener;
	}

	private IOnFinish onFinishListener;
	private ConversationAdapterEx adapterEx;
	private int countdownStatus = 1;
	private TextView tv;
	private int messageId;

	/**
	 * Only stores the view; the caller must call start().
	 */
	public CountDownUtil(long millisInFuture, long countDownInterval,TextView tv) {
		super(millisInFuture, countDownInterval);
		this.tv= tv;
	}

	public CountDownUtil(ConversationAdapterEx adapterEx ,TextView tv, int messageId) {
		super(5000, 1000);// 5秒，每1秒执行一次onTick()方法
		this.tv= tv;
		this.messageId=messageId;
		this.adapterEx=adapterEx;
		tv.setVisibility(View.VISIBLE);
		this.start();// 开始计时
	}
	@Override
	public void onTick(long millisUntilFinished) {
		Log.d("剩余时间：", "剩余时间： " + millisUntilFinished);
		// The cast applies before the division, so 3999 ms left gives 3.
		currentMinutes=(int) millisUntilFinished / 1000;
	}

	@Override
	public void onFinish() {
		Logger.d("倒计时结束");
		onFinishListener.onFinish();
	}

	/**
	 * Returns the value from the latest tick, or 0 before the first tick.
	 */
	public int getMinutes(){
	return currentMinutes;
	}

	public interface IOnFinish{
		void onFinish();

	}
}
