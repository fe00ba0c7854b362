/*
 * Answer handler for the delete dialog opened by a long press in HouseCouriersActivity. It keeps
 * the courier and its adapter index until the user answers.
 */
package com.valratra.main;

import com.ab.fragment.AbAlertDialogFragment;
import com.valratra.bean.CourierLocation;

/** Deletes the saved courier only when confirmed. position is the adapter index. */
class HouseCourierDeleteConfirmListener implements AbAlertDialogFragment.AbDialogOnClickListener {
  final HouseCouriersActivity activity;
  private final CourierLocation courier;
  private final int position;

  HouseCourierDeleteConfirmListener(HouseCouriersActivity activity, CourierLocation courier, int position) {
    this.activity = activity;
    this.courier = courier;
    this.position = position;
  }

  @Override
  public void onPositiveClick() {
    activity.deleteCourier(courier, position);
  }

  /**
   * Cancelling leaves the courier and the list unchanged.
   */
  @Override
  public void onNegativeClick() {
  }
}
