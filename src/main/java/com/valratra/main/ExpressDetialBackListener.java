/*
 * Back button of ExpressDetialActivity. It finishes the screen, and first sets result code 201
 * while the stored flag is false or absent.
 */
package com.valratra.main;

import android.view.View;

import com.valratra.main.common.PrefsUtils;

/** Closes the tracking detail. */
class ExpressDetialBackListener implements View.OnClickListener {
  final ExpressDetialActivity activity;

  ExpressDetialBackListener(ExpressDetialActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Until the query tab's guide has been dismissed (stored under the tab's class name), the
    // detail answers 201, on which the query tab shows that guide.
    if (!PrefsUtils.getBooleanOrDefault(activity, QueryOrderTabActivity.class.getName(), false)) {
      activity.setResult(201);
    }
    // The screen closes whether or not a result was set. Without 201 the caller sees the default
    // cancelled result.
    activity.finish();
  }
}
