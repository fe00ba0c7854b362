/*
 * Handles the result of the Umeng update check for the settings screen. It always hides the
 * progress indicator first, then shows either the update dialog or a status toast.
 */
package com.valratra.user;

import com.ab.util.AbToastUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateListener implements UmengUpdateListener {
	final UserSettingActivity activity;

	UpdateListener(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		activity.hideProgress();
		// Status 0 opens the library's update dialog with the response, and 1 to 3 each show a
		// fixed toast. Any other status does nothing beyond hiding progress.
		switch (updateStatus) {
		case 0:
			UmengUpdateAgent.showUpdateDialog(activity.activity,
					updateInfo);

			break;
		case 1:
			AbToastUtil.showToast(activity.activity,
					"已经是最新版本");
			break;
		case 2:
			AbToastUtil.showToast(activity.activity,
					"没有wifi连接， 只在wifi下更新");
			break;
		case 3:
			AbToastUtil.showToast(activity.activity,
					"访问超时");
			break;
		}
	}
}
