/*
 * Handles the sender tab's add button by opening AddAddrActivity with action 1 and request code
 * 1006, the sender counterpart of the receiver add button.
 */
package com.valratra.fragment;

import android.os.Bundle;
import android.view.View;

import com.valratra.main.AddAddrActivity;

class SendAddClickListener implements View.OnClickListener {
	final SendAddrFragment owner;

	SendAddClickListener(SendAddrFragment fragment) {
		owner = fragment;
	}

	public void onClick(View view) {
		Bundle bundle = new Bundle();
		bundle.putInt("action", 1);
		owner.startActivityWithAnimation(AddAddrActivity.class, 1006, bundle,
				false);
	}
}
