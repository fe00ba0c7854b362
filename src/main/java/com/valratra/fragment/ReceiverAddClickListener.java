/*
 * Handles the receiver tab's add button by opening AddAddrActivity with action 2 in the extras and
 * request code 1005.
 */
package com.valratra.fragment;

import android.os.Bundle;
import android.view.View;

import com.valratra.main.AddAddrActivity;

class ReceiverAddClickListener implements View.OnClickListener {
	final ReceiverAddrFragment owner;

	ReceiverAddClickListener(ReceiverAddrFragment fragment) {
		owner = fragment;
	}

	public void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putInt("action", 2);
		owner.startActivityWithAnimation(AddAddrActivity.class, 1005, bundle,
				false);
	}
}
