/*
 * Scrolls owner's pager back to the first page over 100 ms. The distance is minus the current
 * scroll, so scrollX 960 moves by -960.
 */
package com.valratra.main;

class ScrollToPrevRunnable implements Runnable {
  final PagerGestureListener owner;

  ScrollToPrevRunnable(PagerGestureListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    int distanceX = (0) * owner.pager.getWidth()- owner.pager.getScrollX();
    int duration = 100;
    owner.pager.scroller.startScroll(owner.pager.getScrollX(), 0, distanceX, 0, duration);
    owner.pager.invalidate();
  }
}
