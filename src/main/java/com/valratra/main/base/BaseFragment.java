/*
 * Base for fragments: onCreate caches the host activity and EkdApplication and builds a progress
 * dialog on that activity. The toast, network and progress helpers delegate to AbToastUtil or the
 * application, and they rely on onCreate having set activity, app and progressDialog first.
 */
package com.valratra.main.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ab.util.AbToastUtil;
import com.valratra.EkdApplication;
import com.valratra.main.R;

public abstract class BaseFragment extends Fragment {

	public Activity activity;
	public EkdApplication app;
	public ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity is read once here, and the activity field keeps that reference even after
		// the fragment is detached.
		activity = getActivity();
		app = (EkdApplication) activity.getApplication();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(getString(R.string.loading));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public boolean isNetworkAvailable() {
		return app.isNetworkAvailable();
	}

	public void showNetworkDialog() {
		// Checks the live getActivity rather than the cached field, so no dialog is shown once the
		// fragment is detached.
		if (getActivity() != null) {
			app.showNetworkDialog(getActivity());
		}
	}
	
	// 查看R.string信息
	public String getResourceString(int resId) {
		return getResources().getString(resId);
	}

	/**
	 * 显示Toast消息
	 * 
	 * @param msg
	 */
	public void showToast(String msg) {
		AbToastUtil.showToast(activity, msg);
	}

	/**
	 * 显示Toast消息
	 * 
	 * @param resId
	 */
	public void showToast(int resId) {
		AbToastUtil.showToast(activity, resId);
	}

	/**
	 * 显示Toast消息
	 * 
	 * @param resId
	 */
	public void showToastRes(int resId) {
		app.showToastRes(resId);
	}

	/**
	 * 显示Toast消息
	 * 
	 * @param msg
	 */
	public void showToastInThread(final String msg) {
		app.showToastMessage(msg);
	}

	/**
	 * 显示进度框系
	 * 
	 * @param message
	 */
	public void showProgress(String message) {
		// Unlike BaseActivity.showProgress, this always sets the message and calls show, even
		// while the dialog is already visible.
		if (!activity.isFinishing()) {
			progressDialog.setMessage(message);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	/**
	 * 关闭进度框
	 */
	public void hideProgress() {
		// Dismisses whenever the activity is not finishing, whether or not the dialog is showing.
		if (!activity.isFinishing()) {
			progressDialog.dismiss();
		}
	}
}
