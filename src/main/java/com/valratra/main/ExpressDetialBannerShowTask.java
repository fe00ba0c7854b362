/*
 * Runnable that reveals the advert bar of ExpressDetialActivity with a given animation. Because it
 * is a Runnable, it can be posted to run later on the UI thread, where views must be changed.
 */
package com.valratra.main;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.ab.view.sliding.AbSlidingPlayView;

/** Shows the advert bar of the tracking detail, then animates it in. */
class ExpressDetialBannerShowTask implements Runnable {
  final ExpressDetialActivity activity;
  private final RelativeLayout advertLayout;
  private final Animation animation;
  private final AbSlidingPlayView slidingView;

  ExpressDetialBannerShowTask(ExpressDetialActivity activity, RelativeLayout advertLayout,
      Animation animation, AbSlidingPlayView slidingView) {
    this.activity = activity;
    this.advertLayout = advertLayout;
    this.animation = animation;
    this.slidingView = slidingView;
  }

  @Override
  public void run() {
    // The views must be visible before the animation starts, or nothing is drawn.
    advertLayout.setVisibility(View.VISIBLE);
    slidingView.setVisibility(View.VISIBLE);
    // Only advertLayout gets the animation; slidingView is only made visible.
    advertLayout.startAnimation(animation);
  }
}
