/*
 * Orders BranchLocation objects by ascending stored distance through Double.compare, so closer
 * branches sort first. The untyped compare casts both arguments, so any other element type throws
 * ClassCastException.
 */
package com.valratra.main;

import com.valratra.bean.BranchLocation;

import java.util.Comparator;

class BranchDistanceComparator implements Comparator {
  final NearActivity activity;

  BranchDistanceComparator(NearActivity activity) {
    this.activity = activity;
  }

  public int compare(Object o1, Object o2) {
    BranchLocation branch1 = (BranchLocation) o1;
    BranchLocation branch2 = (BranchLocation) o2;
    return compareByDistance(branch1, branch2);
  }

  public int compareByDistance(BranchLocation u1, BranchLocation u2) {
    double dis1 = u1.getDistance();
    double dis2 = u2.getDistance();
    return Double.compare(dis1, dis2);
  }
}
