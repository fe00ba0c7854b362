/*
 * Orders UserOrderTracker entries in ascending natural order of their time field through
 * compareTo. The untyped compare casts both arguments, so any other element type throws
 * ClassCastException.
 */
package com.valratra.main;

import com.valratra.bean.UserOrderTracker;

import java.util.Comparator;

/** A comparator to compare two trackers by time for sorting. */
class TrackerTimeComparator implements Comparator {
  final OrderDetailActivity activity;

  TrackerTimeComparator(OrderDetailActivity activity) {
    this.activity = activity;
  }

  public int compare(Object o1, Object o2) {
    UserOrderTracker tracker1 = (UserOrderTracker) o1;
    UserOrderTracker tracker2 = (UserOrderTracker) o2;
    return compareByTime(tracker1, tracker2);
  }

  public int compareByTime(UserOrderTracker t1, UserOrderTracker t2) {
    return t1.time.compareTo(t2.time);
  }
}
