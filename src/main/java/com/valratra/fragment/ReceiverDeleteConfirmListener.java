package com.valratra.fragment;

import com.ab.fragment.AbAlertDialogFragment;
import com.valratra.bean.AddFrequentAddr;

/**
 * Deletes the chosen address only when confirmed. The stored position is the list position and is
 * shifted to the adapter index on confirm.
 */
class ReceiverDeleteConfirmListener implements
		AbAlertDialogFragment.AbDialogOnClickListener {
	final ReceiverItemLongClickListener listener;
	private final AddFrequentAddr addr;
	private final int position;

	ReceiverDeleteConfirmListener(
			ReceiverItemLongClickListener itemlongclicklistener,
			AddFrequentAddr addFrequentAddr, int i) {
		listener = itemlongclicklistener;
		addr = addFrequentAddr;
		position = i;
	}

	/* (non-Javadoc)
	 * @see com.ab.fragment.AbAlertDialogFragment.AbDialogOnClickListener#onPositiveClick()
	 */
	public void onPositiveClick() {
		// position - 1 turns the list position into the adapter index the fragment removes.
		listener.owner.deleteAddress(addr.addrId, position - 1);
	}

	/* (non-Javadoc)
	 * @see com.ab.fragment.AbAlertDialogFragment.AbDialogOnClickListener#onNegativeClick()
	 */
	public void onNegativeClick() {
	}
}
