package com.valratra.main;

class ScrollToPrevRunnable implements Runnable {
  final PagerGestureListener owner;

  ScrollToPrevRunnable(PagerGestureListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // The target x is 0. For example, scrollX 720 gives distanceX -720, scrolled over 100 ms.
    int distanceX = (0) * owner.scroller2.getWidth()- owner.scroller2.getScrollX();
    int duration = 100;
    owner.scroller2.scroller.startScroll(owner.scroller2.getScrollX(), 0, distanceX, 0, duration);
    owner.scroller2.invalidate();
  }
}
