/*
 * Long-pressing a receiver row asks for confirmation, and the dialog's positive button deletes
 * that address through ReceiverDeleteConfirmListener, which is given the raw row position.
 */
package com.valratra.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ab.util.AbDialogUtil;
import com.valratra.bean.AddFrequentAddr;

class ReceiverItemLongClickListener implements
		AdapterView.OnItemLongClickListener {
	final ReceiverAddrFragment owner;

	ReceiverItemLongClickListener(ReceiverAddrFragment fragment) {
		owner = fragment;
	}

	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		try {
			AddFrequentAddr addr = (AddFrequentAddr) owner.addressAdapter
					.getItem(position - 1).getContent();
			// A row with no address returns false, leaving the long press unconsumed.
			if (addr == null)
				return false;
			AbDialogUtil.showAlertDialog(owner.activity, "温馨提示",
					"您确定要删除该条地址吗？", new ReceiverDeleteConfirmListener(
							this, addr, position));
		} catch (Exception exception) {
			// Other failures are printed, and the press is still reported as handled.
			exception.printStackTrace();
		}
		return true;
	}
}
