/*
 * Reveals the given AbSlidingPlayView and starts the supplied animation on it. Visibility is set
 * first, so the animation plays on a view that is already shown.
 */
package com.valratra.main;

import android.view.View;
import android.view.animation.Animation;

import com.ab.view.sliding.AbSlidingPlayView;

class ShowSlidingViewRunnable implements Runnable {
  final NearActivity activity;
  private final AbSlidingPlayView slidingView;
  private final Animation animation;

  ShowSlidingViewRunnable(NearActivity activity, AbSlidingPlayView slidingView, Animation animation) {
    this.activity = activity;
    this.slidingView = slidingView;
    this.animation = animation;
  }

  @Override
  public void run() {
    slidingView.setVisibility(View.VISIBLE);
    slidingView.startAnimation(animation);
  }
}
