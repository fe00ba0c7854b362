/*
 * Long-press handler of the saved-courier list. It finds the courier for the pressed row and opens
 * a confirm dialog whose answer handler holds that courier and its row.
 */
package com.valratra.main;

import android.view.View;
import android.widget.AdapterView;

import com.ab.util.AbDialogUtil;
import com.valratra.bean.CourierLocation;

/** A long press on a saved courier asks whether to delete it. */
class HouseCourierLongClickListener implements AdapterView.OnItemLongClickListener {
  final HouseCouriersActivity activity;

  HouseCourierLongClickListener(HouseCouriersActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    // The list position is one ahead of the adapter index, so row 1 reads item 0.
    CourierLocation courier = (CourierLocation) activity.courierAdapter.getItem(position - 1).getContent();
    // The dialog listener gets the adapter index, position - 1, which the delete reply later uses
    // to remove the row.
    AbDialogUtil.showAlertDialog(activity, "温馨提示", "您确定要删除该快递员吗？",
        new HouseCourierDeleteConfirmListener(activity, courier, position - 1));
    // Consumes the long press, so no item click follows.
    return true;
  }
}
