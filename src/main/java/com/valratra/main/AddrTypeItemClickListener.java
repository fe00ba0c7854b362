/*
 * Applies an address type picked from the dialog list. The chosen label goes into the activity's
 * type field, addrType gets the matching code, and the dialog is closed.
 */
package com.valratra.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ab.fragment.AbAlertDialogFragment;

class AddrTypeItemClickListener implements OnItemClickListener {
  private final AddAddrActivity.AddressTypeAdapter adapter;
  private final AbAlertDialogFragment dialog;
  final AddAddrActivity activity;

  AddrTypeItemClickListener(AddAddrActivity activity, AddAddrActivity.AddressTypeAdapter adapter, AbAlertDialogFragment dialog) {
    this.activity = activity;
    this.adapter = adapter;
    this.dialog = dialog;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The clicked position indexes the adapter's item list directly.
    activity.typeEdit.setText(adapter.getItems().get(position));
    // addrType is the one-based position as a string. For example, position 0 gives "1".
    activity.addrType = position + 1 + "";
    dialog.dismiss();
  }

}
