/*
 * Countdown base class: subclasses supply onTick and onFinish, while CountdownHandler advances
 * remainingMillis under this timer's lock, the same lock that start holds.
 */
package com.valratra.main.common;

import android.os.Handler;

/**
 * 倒计时
 */
public abstract class CountdownTimer {
	
	/** 总时间 */
	long totalMillis;
	
	/** 剩余时间 */
	long remainingMillis;
	
	/** 时间间隔 */
	final long interval;
	
	/** 消息:计时 */
	static final int MSG_TICK = 1;
	
	/**
	 * Built on the constructing thread's Looper, so that thread must have one, and all callbacks
	 * run on it.
	 */
	private Handler handler = new CountdownHandler(this);
	
	/** 构造计时器 */
	public CountdownTimer(long totalMillis, long interval) {
		this.totalMillis = totalMillis;
		this.interval = interval;
		this.remainingMillis = totalMillis;
	}

	/** 取消计时器 */
	public final void cancel() {
		handler.removeMessages(MSG_TICK);
	}
	
	/** 继续计时器 */ 
	public final void resume() {
		// Pause, cancel and resume keep remainingMillis; resume clears any queued tick before
		// scheduling the next one a full interval later.
		handler.removeMessages(MSG_TICK);
		handler.sendMessageDelayed(handler.obtainMessage(MSG_TICK), interval);
	}
	
	/** 停止计时器 */
	public final void pause() {
		handler.removeMessages(MSG_TICK);
	}
	
	/** 开始计时 */
	public synchronized final CountdownTimer start() {
		if(this.remainingMillis <= 0) {
			onFinish();
		} else {
			handler.sendMessageDelayed(handler.obtainMessage(MSG_TICK), interval);
		}
		return this;
	}
	
	/** 增量计时. */
    public abstract void onTick(long millisUntilFinished, int percent);

	/** 计时完成. */
	public abstract void onFinish();
}
