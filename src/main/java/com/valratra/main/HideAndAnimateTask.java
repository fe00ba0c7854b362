/*
 * Posted as a Runnable for NearActivity. It first sets the sliding play view to GONE and then
 * starts the given animation on that same view.
 */
package com.valratra.main;

import android.view.View;
import android.view.animation.Animation;

import com.ab.view.sliding.AbSlidingPlayView;

class HideAndAnimateTask implements Runnable {
    final NearActivity activity;
    private final AbSlidingPlayView slidingView;
    private final Animation slideAnimation;

    HideAndAnimateTask(NearActivity activity, AbSlidingPlayView slidingView, Animation slideAnimation) {
        this.activity = activity;
        this.slidingView = slidingView;
        this.slideAnimation = slideAnimation;
    }

    @Override
    public void run() {
        slidingView.setVisibility(View.GONE);
        slidingView.startAnimation(slideAnimation);
    }

}
