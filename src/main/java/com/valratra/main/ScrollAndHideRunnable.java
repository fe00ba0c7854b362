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
    // The offset is a page index. For example, offset 2, width 720 and scrollX 1000 give distanceX
    // 440, scrolled over 100 ms.
    int distanceX = offset * owner.scroller2.getWidth() - owner.scroller2.getScrollX();
    int duration = 100;
    owner.scroller2.scroller.startScroll(owner.scroller2.getScrollX(), 0, distanceX, 0,
        duration);
    owner.scroller2.invalidate();

    // hide the guide
    ((AboutEkdActivity) owner.scroller2.getContext()).container.setVisibility(View.GONE);
  }
}
