/*
 * Dials whatever number the given TextView currently shows, not a field of the branch. On each
 * click the text is trimmed, and only a non-empty value for which AbStrUtil.isContainChinese
 * returns false is passed to PhoneUtils.callPhone with the popup's activity.
 */
package com.valratra.main.view;

import android.view.View;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.valratra.main.common.PhoneUtils;
import com.valratra.main.common.StringUtils;

class BranchNameClickListener implements View.OnClickListener {
	final BranchInfoPopupWindow.BranchInfoView infoView;
	private final TextView phoneView;

	BranchNameClickListener(BranchInfoPopupWindow.BranchInfoView infoView,
			TextView phoneView) {
		this.infoView = infoView;
		this.phoneView = phoneView;
	}

	public void onClick(View view) {
		if (!StringUtils.isEmpty(this.phoneView.getText().toString().trim())
				&& !AbStrUtil.isContainChinese(this.phoneView.getText().toString().trim()))
			PhoneUtils.callPhone(this.infoView.popup.activity, this.phoneView.getText().toString()
					.trim());
	}
}
