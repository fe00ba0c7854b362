/*
 * Sends the chosen cancel cause, together with the activity's current userOrder, to
 * OrderDetailActivity.updateOrderStatus. The clicked position is used as an index into the
 * adapter's item list. Exceptions from the lookup or the update are printed and dropped.
 */
package com.valratra.main;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/** A callback when an item in cancel causes was clicked. */
class OrderTypeItemClickListener implements OnItemClickListener {
  final OrderDetailActivity activity;
  private final OrderDetailActivity.CancelCauseAdapter adapter;

  OrderTypeItemClickListener(OrderDetailActivity activity, OrderDetailActivity.CancelCauseAdapter adapter) {
    this.activity = activity;
    this.adapter = adapter;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    try {
      String ot = adapter.getItems().get(position);
      activity.updateOrderStatus(activity.userOrder,ot);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
