/*
 * Long-pressing a sender row asks for confirmation before deletion. It hands the address and the
 * raw row position to SendDeleteConfirmListener, which does the index shift.
 */
package com.valratra.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ab.util.AbDialogUtil;
import com.valratra.bean.AddFrequentAddr;

class SendItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final SendAddrFragment owner;

	SendItemLongClickListener(SendAddrFragment fragment) {
		owner = fragment;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	public boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Exceptions from reading the item or building the dialog are printed and ignored, and the
		// long press is always reported as consumed.
		try {
			AddFrequentAddr addr = (AddFrequentAddr) owner.addressAdapter
					.getItem(position - 1).getContent();
			AbDialogUtil.showAlertDialog(owner.activity, "温馨提示",
					"您确定要删除该条地址吗？",
					new SendDeleteConfirmListener(this, addr, position));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return true;
	}
}
