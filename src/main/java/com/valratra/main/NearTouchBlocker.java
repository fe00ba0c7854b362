/*
 * Consumes every touch event on its view by returning true, so no touch passes through it.
 */
package com.valratra.main;

import android.view.MotionEvent;
import android.view.View;

class NearTouchBlocker implements View.OnTouchListener {
  final NearActivity activity;

  NearTouchBlocker(NearActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return true;
  }
}
