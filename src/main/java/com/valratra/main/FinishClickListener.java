package com.valratra.main;

import android.view.View;

/** A callback that closes the page when clicked. */
class FinishClickListener implements View.OnClickListener {
  final QueryOrderTabActivity activity;

  FinishClickListener(QueryOrderTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Closes the page without setting a result, so the caller gets RESULT_CANCELED.
    activity.finish();
  }
}
