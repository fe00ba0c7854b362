/*
 * Drives CountdownTimer: each tick subtracts interval from remainingMillis, reports progress
 * through onTick and reschedules itself, or calls onFinish once the time runs out.
 */
package com.valratra.main.common;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
	final CountdownTimer timer;

	CountdownHandler(CountdownTimer timer) {
		this.timer = timer;
	}

	@Override
	public void handleMessage(Message message) {
		synchronized (timer) {
			if(message.what == CountdownTimer.MSG_TICK) {
				timer.remainingMillis -= timer.interval;
				// Example: total 2500 and interval 1000 give onTick(1500, 40), then a silent 500
				// ms wait, then onFinish.
				if(timer.remainingMillis <= 0){
					timer.onFinish();
				} else if(timer.remainingMillis < timer.interval) {
					sendMessageDelayed(obtainMessage(CountdownTimer.MSG_TICK), timer.remainingMillis);
				} else {
					timer.onTick(timer.remainingMillis, (int) (100*(timer.totalMillis-timer.remainingMillis)/timer.totalMillis));
					sendMessageDelayed(obtainMessage(CountdownTimer.MSG_TICK), timer.interval);
				}
			}
		}
	}
}
