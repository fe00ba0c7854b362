/*
 * Checks the add-address form on click and passes the entered content to
 * AddAddrActivity.saveAddress. The type field is checked before the content field, so a form
 * missing both shows only the select-type message.
 */
package com.valratra.main;

import android.view.View;

class AddAddrSubmitListener implements View.OnClickListener {
  final AddAddrActivity activity;

  AddAddrSubmitListener(AddAddrActivity activity) {
    this.activity = activity;
  }

  public void onClick(View v) {
    if (activity.typeEdit != null && !"".equals(activity.typeEdit.getText().toString())) {
      if (activity.contentEdit != null && !"".equals(activity.contentEdit.getText().toString())) {
        activity.saveAddress(activity.contentEdit.getText().toString());
      } else {
        activity.showToast(activity.getString(R.string.write_addr_content));
      }
    } else {
      activity.showToast(activity.getString(R.string.select_addr_type));
    }
  }

}
