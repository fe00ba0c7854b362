/*
 * Button handler for a dialog about one courier. The positive button opens MakeOrderActivity with
 * that courier in the extras; the negative button only resets the activity's callPlaced flag.
 */
package com.valratra.main.base;

import android.os.Bundle;

import com.ab.fragment.AbAlertDialogFragment;
import com.valratra.bean.CourierLocation;
import com.valratra.main.MakeOrderActivity;
import com.valratra.main.common.CommonUtils;

class MakeOrderDialogListener implements AbAlertDialogFragment.AbDialogOnClickListener {
	final BasePhoneActivity activity;
	private final CourierLocation courier;
	
	MakeOrderDialogListener(final BasePhoneActivity activity, final CourierLocation courier) {
		this.activity = activity;
		this.courier = courier;
	}
	
    @Override
    public void onPositiveClick() {
        // Both buttons clear the call flag, so the prompt shows again only after the next call.
        activity.callPlaced = false;
        final Bundle bundle = new Bundle();
        // The courier travels as a Serializable extra under the key "courier", so the receiving
        // activity must read it under the same key.
        bundle.putSerializable("courier", courier);
        CommonUtils.startActivityWithExtras(activity, MakeOrderActivity.class, bundle, false);
    }

    @Override
    public void onNegativeClick() {
        // Same reset as the positive button, without opening anything.
        activity.callPlaced = false;
    }
}
