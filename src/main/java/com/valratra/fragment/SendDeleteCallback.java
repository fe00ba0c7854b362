/*
 * Handles the server reply to deleting a sender address at a given list index. When the JSON
 * status is "0", it removes the item from the fragment's list and refreshes it.
 */
package com.valratra.fragment;

import android.text.TextUtils;

import com.valratra.main.common.CommonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class SendDeleteCallback extends RequestCallBack<String> {
	final SendAddrFragment owner;
	private final int position;

	SendDeleteCallback(SendAddrFragment fragment, int position) {
		super();
		owner = fragment;
		this.position = position;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		owner.hideProgress();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (!TextUtils.isEmpty(responseInfo.result)) {
			String status = CommonUtils.getJsonValue(responseInfo.result, "status");
			if (!TextUtils.isEmpty(status) && status.equals("0")) {
				owner.onItemsRemoved(position);
				owner.refreshList();
				owner.showToast("删除成功！");
			}
		}
		// Progress is hidden after the status check on every success, whether or not the delete
		// was accepted.
		owner.hideProgress();
	}
}
