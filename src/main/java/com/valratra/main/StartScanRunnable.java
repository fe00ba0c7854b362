/*
 * Opens ScanActivity for result with request code 1 and the activity's requestParams, after
 * prepareScanParams fills them. When no network is available it shows a no-network message
 * instead. Any exception is printed and dropped.
 */
package com.valratra.main;

import com.ab.util.AbAppUtil;
import com.valratra.main.common.CommonUtils;

class StartScanRunnable implements Runnable {
  final QueryOrderTabActivity activity;

  StartScanRunnable(QueryOrderTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      if(!AbAppUtil.isNetworkAvailable(activity.application)) {
        activity.showToast(activity.activity.getString(R.string.network_not_connected));
      } else {
        activity.prepareScanParams();
        CommonUtils.startActivityForResult(activity.activity, ScanActivity.class, 1, activity.requestParams, false);
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

}
