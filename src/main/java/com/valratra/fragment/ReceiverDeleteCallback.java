/*
 * Handles the server reply to deleting a receiver address at a given list index. On failure it
 * only hides the progress indicator. On success it hides the indicator first, then reads the JSON
 * "status" field, and updates the fragment's list only when the delete was accepted.
 */
package com.valratra.fragment;

import android.text.TextUtils;

import com.valratra.main.common.CommonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ReceiverDeleteCallback extends RequestCallBack<String> {
	final ReceiverAddrFragment owner;
	private final int position;

	ReceiverDeleteCallback(ReceiverAddrFragment fragment, int position) {
		super();
		owner = fragment;
		this.position = position;
	}

	/* (non-Javadoc)
	 * @see com.lidroid.xutils.http.callback.RequestCallBack#onFailure(com.lidroid.xutils.exception.HttpException, java.lang.String)
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
		owner.hideProgress();
	}

	/* (non-Javadoc)
	 * @see com.lidroid.xutils.http.callback.RequestCallBack#onSuccess(com.lidroid.xutils.http.ResponseInfo)
	 */
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		owner.hideProgress();
		// An empty body, or any status other than "0", leaves the list unchanged and shows no
		// message.
		if (!TextUtils.isEmpty(responseInfo.result)) {
			String status = CommonUtils.getJsonValue(responseInfo.result, "status");
			if (!TextUtils.isEmpty(status) && status.equals("0")) {
				owner.onItemsRemoved(position);
				owner.refreshList();
				owner.showToast("删除成功！");
			}
		}
	}
}
