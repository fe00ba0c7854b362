/*
 * Passes the text of the button it was built with to PhoneUtils.callPhone, then finishes
 * BranchPhoneSelectPopuActivity. Each button therefore dials the number on its own label.
 */
package com.valratra.main;

import android.view.View;
import android.widget.Button;

import com.valratra.main.common.PhoneUtils;

class CallPhoneClickListener implements View.OnClickListener {
  private final Button button;
  final BranchPhoneSelectPopuActivity activity;

  CallPhoneClickListener(BranchPhoneSelectPopuActivity activity, Button button) {
    this.activity = activity;
    this.button = button;
  }


  public void onClick(View v) {
    PhoneUtils.callPhone(activity.activity, button.getText().toString());
    activity.finish();
  }
}
