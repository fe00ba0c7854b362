/*
 * Sorts CourierLocation objects from nearest to farthest by comparing their stored distances with
 * Double.compare. The untyped compare casts both arguments, so any other element type throws
 * ClassCastException.
 */
package com.valratra.main;

import com.valratra.bean.CourierLocation;

import java.util.Comparator;

class CourierDistanceComparator implements Comparator {
  final NearActivity activity;

  CourierDistanceComparator(NearActivity activity) {
    this.activity = activity;
  }

  public int compare(Object o1, Object o2) {
    CourierLocation courier1 = (CourierLocation) o1;
    CourierLocation courier2 = (CourierLocation) o2;
    return compareByDistance(courier1, courier2);
  }

  public int compareByDistance(CourierLocation u1, CourierLocation u2) {
    double dis1 = u1.getDistance();
    double dis2 = u2.getDistance();
    return Double.compare(dis1, dis2);
  }
}
