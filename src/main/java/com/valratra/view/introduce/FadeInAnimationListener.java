/*
 * Chains the splash animations on the SplashActivity it holds.
 */
package com.valratra.view.introduce;

import android.view.animation.Animation;

/**
 * When the splash has faded in, starts its scale animation, whose end picks the next screen.
 */
class FadeInAnimationListener implements Animation.AnimationListener {
	final SplashActivity activity;

	FadeInAnimationListener(SplashActivity activity) {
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
		// Reads the activity's rootLayout and scaleAnimation fields directly, so both must be set
		// before the fade-in ends.
		activity.rootLayout.startAnimation(activity.scaleAnimation);
	}
}
