/*
 * When the splash scale animation ends, opens the guide screen if the activity's firstEnter is "1"
 * and the main screen otherwise, passing true as the third argument in both cases.
 */
package com.valratra.view.introduce;

import android.view.animation.Animation;

import com.valratra.main.MainActivity;
import com.valratra.main.common.CommonUtils;

class SplashAnimationListener implements Animation.AnimationListener {
	final SplashActivity activity;

	SplashAnimationListener(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if(activity.firstEnter!=null&&activity.firstEnter.equals("1")){
			CommonUtils.startActivity(activity, IntroduceActivity.class,true);
		}else{
			CommonUtils.startActivity(activity,MainActivity.class,true);
		}
	}
}
