/*
 * Turns gestures on the About guide pager into paging. Drags move the pager horizontally. Flings
 * faster than the system minimum move one screen or hand off to posted runnables at either end. A
 * tap on screen 2 hides the activity's container.
 */
package com.valratra.main;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 手势识别
 */
class PagerGestureListener implements GestureDetector.OnGestureListener {

	final AboutEkdActivity.GuidePagerView pager;

	private final Context context;

	PagerGestureListener(AboutEkdActivity.GuidePagerView horizontalPager, Context context) {
		this.pager = horizontalPager;
		this.context = context;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if(pager.currentScreen == 2){
			((AboutEkdActivity) pager.getContext()).container.setVisibility(View.GONE);
		}
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// distanceX is the previous x minus the current x, so dragging left scrolls the content
		// left with the finger.
		pager.scrollBy((int) distanceX, 0);
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * 翻屏切换
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int velocityThreshold = ViewConfiguration.get(context)
				.getScaledMinimumFlingVelocity();
		// Flings at or below the scaled minimum velocity are ignored, but the method still returns
		// true.
		if (Math.abs(velocityX) > velocityThreshold) {
			// A positive velocityX (finger moving right) goes back one screen. A negative one goes
			// forward. flingHandled is set only when scrollToScreen is called.
			if (velocityX > 0 && pager.currentScreen > 0) {
				pager.flingHandled = true;
				pager.scrollToScreen(pager.currentScreen - 1);

			} else if (velocityX > 0 && pager.currentScreen == 0) {
				new Handler().post(new ScrollToPrevRunnable(this));
			} else if (velocityX < 0 && pager.currentScreen < pager.getChildCount() - 1) {
				pager.flingHandled = true;
				pager.scrollToScreen(pager.currentScreen + 1);
			} else if (velocityX < 0 && pager.currentScreen == pager.getChildCount() - 1) {
				final int lastIndex = pager.getChildCount() - 1;
				new Handler().post(new ScrollAndHideRunnable(this, lastIndex));
			}
		}
		return true;
	}
}
