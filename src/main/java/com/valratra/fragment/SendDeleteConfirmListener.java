/*
 * Confirms a sender-address delete: the positive button calls the fragment's deleteAddress with
 * the address id and the position minus one, and the negative button does nothing.
 */
package com.valratra.fragment;

import com.ab.fragment.AbAlertDialogFragment;
import com.valratra.bean.AddFrequentAddr;

class SendDeleteConfirmListener implements
		AbAlertDialogFragment.AbDialogOnClickListener {
	final SendItemLongClickListener listener;
	private final AddFrequentAddr addr;
	private final int position;

	SendDeleteConfirmListener(
			SendItemLongClickListener listener,
			AddFrequentAddr addr, int position) {
		this.listener = listener;
		this.addr = addr;
		this.position = position;
	}

	public void onPositiveClick() {
		listener.owner.deleteAddress(addr.addrId, position - 1);
	}

	public void onNegativeClick() {
	}
}
