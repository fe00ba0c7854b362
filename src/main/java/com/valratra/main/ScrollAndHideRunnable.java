/*
 * Scrolls owner's pager to page index offset over 100 ms, then hides the container of the hosting
 * AboutEkdActivity.
 */
package com.valratra.main;

import android.view.View;

class ScrollAndHideRunnable implements Runnable {
  final PagerGestureListener owner;

  private final int offset;
  ScrollAndHideRunnable(PagerGestureListener owner, int offset) {
    this.owner = owner;
    this.offset = offset;
  }

  @Override
  public void run() {
    // The distance is the target page's left edge minus the current scroll. For example, offset 2,
    // width 480 and scrollX 500 give 460.
    int distanceX = offset * owner.pager.getWidth() - owner.pager.getScrollX();
    int duration = 100;
    owner.pager.scroller.startScroll(owner.pager.getScrollX(), 0, distanceX, 0,
        duration);
    owner.pager.invalidate();

    // hide the guide
    ((AboutEkdActivity) owner.pager.getContext()).container.setVisibility(View.GONE);
  }
}
