/*
 * Passes the branch's getPhone() value to PhoneUtils.callPhone with the popup's activity on every
 * click, without the empty or Chinese-character checks that the other click listeners apply.
 */
package com.valratra.main.view;

import android.view.View;

import com.valratra.bean.BranchLocation;
import com.valratra.main.common.PhoneUtils;

class BranchPhoneClickListener implements View.OnClickListener {
	final BranchInfoPopupWindow.BranchInfoView infoView;
	private final BranchLocation branch;

	BranchPhoneClickListener(BranchInfoPopupWindow.BranchInfoView infoView,
			BranchLocation branch) {
		this.infoView = infoView;
		this.branch = branch;
	}

	public void onClick(View view) {
		PhoneUtils.callPhone(this.infoView.popup.activity, this.branch.getPhone());
	}
}
