/*
 * Holds the order and raw row position from a long press. Confirming sends the delete request and
 * removes entry position-1 from the fragment. Cancelling does nothing.
 */
package com.valratra.fragment;

import com.ab.fragment.AbAlertDialogFragment;
import com.valratra.bean.UserOrder;

class DeleteConfirmListener implements AbAlertDialogFragment.AbDialogOnClickListener {
	final OrderLongClickListener parent;
	private final UserOrder order;
	private final int position;

	public void onNegativeClick() {
	}

	public void onPositiveClick() {
		parent.fragment.deleteOrder(order.getOrderId());
		parent.fragment.onItemsRemoved(position-1);
	}

	DeleteConfirmListener(OrderLongClickListener parent, UserOrder order, int position) {
		this.parent = parent;
		this.order = order;
		this.position = position;
	}
}
