package com.valratra.main.view;

import android.view.View;

import com.ab.util.AbStrUtil;
import com.valratra.bean.BranchLocation;
import com.valratra.main.common.PhoneUtils;
import com.valratra.main.common.StringUtils;

class BranchMobileClickListener implements View.OnClickListener {
	final BranchInfoPopupWindow.BranchInfoView infoView;
	private final BranchLocation branch;

	BranchMobileClickListener(BranchInfoPopupWindow.BranchInfoView infoView,
			BranchLocation branch) {
		this.infoView = infoView;
		this.branch = branch;
	}

	public void onClick(View view) {

		// The checks run on the untrimmed complaint number; only the dialled value is trimmed. Empty
		// numbers, or ones containing Chinese characters, are ignored.
		if (!StringUtils.isEmpty(this.branch.complainPhone)
				&& !AbStrUtil.isContainChinese(this.branch.complainPhone))
			PhoneUtils.callPhone(this.infoView.popup.activity, this.branch.complainPhone.trim());
	}
}
