/*
 * Finishes BranchPhoneSelectPopuActivity on any click of the view this listener is set on.
 */
package com.valratra.main;

import android.view.View;

class BranchSelectCloseListener implements View.OnClickListener {
  final BranchPhoneSelectPopuActivity activity;

  BranchSelectCloseListener(BranchPhoneSelectPopuActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    activity.finish();
  }
}
