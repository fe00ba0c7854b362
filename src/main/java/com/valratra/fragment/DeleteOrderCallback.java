/*
 * Passed to the delete-order request. The list entry is removed by DeleteConfirmListener right
 * after sending, not here.
 */
package com.valratra.fragment;

// The result of the delete request is not evaluated.
class DeleteOrderCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
	final MyOrderListFragment fragment;
	
	DeleteOrderCallback(final MyOrderListFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> respons) {
    }

	@Override
    public void onFailure(com.lidroid.xutils.exception.HttpException error, String msg) {
    }
}
