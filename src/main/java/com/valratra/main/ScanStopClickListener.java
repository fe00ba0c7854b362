/*
 * Stops the camera preview through the instance returned by CameraManager.get() on any click,
 * leaving ScanActivity open.
 */
package com.valratra.main;

import android.view.View;

import com.valratra.main.Zxing.camera.CameraManager;

class ScanStopClickListener implements View.OnClickListener {
  final ScanActivity activity;

  ScanStopClickListener(ScanActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    CameraManager.get().stopPreview();
  }
}
