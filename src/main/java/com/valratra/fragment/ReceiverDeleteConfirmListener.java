/*
 * Runs when the user confirms the delete dialog for one receiver address. It reaches the owning
 * fragment through the long-click listener and asks it to delete that address by its id.
 */
package com.valratra.fragment;

import com.ab.fragment.AbAlertDialogFragment;
import com.valratra.bean.AddFrequentAddr;

class ReceiverDeleteConfirmListener implements
		AbAlertDialogFragment.AbDialogOnClickListener {
	final ReceiverItemLongClickListener listener;
	private final AddFrequentAddr addr;
	private final int position;

	ReceiverDeleteConfirmListener(
			ReceiverItemLongClickListener listener,
			AddFrequentAddr addr, int position) {
		this.listener = listener;
		this.addr = addr;
		this.position = position;
	}

	/* (non-Javadoc)
	 * @see com.ab.fragment.AbAlertDialogFragment.AbDialogOnClickListener#onPositiveClick()
	 */
	public void onPositiveClick() {
		// The stored position is the raw list row, and subtracting one gives the adapter index, so
		// a long press on row 3 deletes adapter item 2.
		listener.owner.deleteAddress(addr.addrId, position - 1);
	}

	/* (non-Javadoc)
	 * @see com.ab.fragment.AbAlertDialogFragment.AbDialogOnClickListener#onNegativeClick()
	 */
	public void onNegativeClick() {
	}
}
