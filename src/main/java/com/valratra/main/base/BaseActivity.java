/*
 * Shared base for the app's activities. onCreate hides the AbActivity title bar, registers the
 * activity with ActivityStack, caches context, preferences and screen size, and builds one
 * reusable progress dialog; onDestroy dismisses that dialog and removes the activity from the
 * stack. Resume and pause are reported to MobclickAgent unless a subclass turns this off with
 * setAnalyticsEnabled. On every onStart, an overlay view that was passed to setOverlayView is
 * added to the nearest FrameLayout above R.id.my_content_view, unless the boolean PrefsUtils
 * stores under the concrete class name is true.
 */
package com.valratra.main.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.ab.activity.AbActivity;
import com.ab.util.AbToastUtil;
import com.valratra.ActivityStack;
import com.valratra.EkdApplication;
import com.valratra.main.R;
import com.valratra.main.common.PrefsUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AbActivity {
	/**
	 * When false, onResume and onPause both skip MobclickAgent, so the two reports stay paired;
	 * subclasses change it through setAnalyticsEnabled.
	 */
	private boolean analyticsEnabled = true;
	public EkdApplication application;
	public Activity activity;
	public Context context;
	public Context baseContext;
	public SharedPreferences preferences;
	public ProgressDialog progressDialog;
	/**
	 * Static, so each activity's onCreate overwrites the width and height for all activities with
	 * the application's current display metrics.
	 */
	public static int screenWidth;
	public static int screenHeight;
	public static int screenDensity;
	/**
	 * Overlay for attachOverlay; it stays null unless a subclass calls setOverlayView, and while
	 * it is null nothing is attached.
	 */
	View overlayView;
	/**
	 * 创建
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hides the AbActivity title bar for every subclass before its own layout is set.
		this.getTitleBar().setVisibility(View.GONE);
		// Every created activity joins ActivityStack here, and onDestroy removes it again.
		ActivityStack.getInstance().add(this);
		activity = this;
		context = this;
		baseContext = this;
		application = (EkdApplication) activity.getApplication();
		preferences = getSharedPreferences("Common",
				Context.MODE_PRIVATE);
	    screenWidth = EkdApplication.getInstance().getDisplayMetrics().widthPixels;
	    screenHeight = EkdApplication.getInstance().getDisplayMetrics().heightPixels;
		// One dialog per activity, reused by showProgress and hideProgress; it is built here so it
		// exists before subclass code runs after super.onCreate.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(getString(R.string.loading));
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		// 如果没有显示过提示信息，则显示提示信息
		try {
			attachOverlay();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(analyticsEnabled){
		    MobclickAgent.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(analyticsEnabled){
		    MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// A dialog that is still showing is dismissed before teardown, so it is not left attached
		// to a destroyed window.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
		ActivityStack.getInstance().remove(this);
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
	 * @param msg
	 */
	public void showToastInThread(final String msg) {
		AbToastUtil.showToastInThread(activity, msg);
	}

	/**
	 * 显示进度框系
	 * 
	 * @param message
	 */
	public void showProgress(String message) {
		// Skipped while the activity is finishing; if the dialog is already visible, the new
		// message is ignored rather than replacing the current one.
		if (!activity.isFinishing()) {
			if (!progressDialog.isShowing()) {
				progressDialog.setMessage(message);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		}
	}

	/**
	 * 关闭进度框
	 */
	public void hideProgress() {
		// Does nothing when the dialog is null, the activity is finishing or nothing is showing,
		// so repeated calls have no effect.
		if (progressDialog != null) {
			if (!activity.isFinishing()) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		}
	}

	public boolean isNetworkAvailable() {
		return application.isNetworkAvailable();
	}

	public int getResColor(int resId) {
		return application.getResources().getColor(resId);
	}

	public String getResourceText(int resId) {
		return application.getResources().getString(resId);
	}

	public boolean isAnalyticsEnabled() {
		return analyticsEnabled;
	}

	public void setAnalyticsEnabled(boolean analyticsEnabled) {
		this.analyticsEnabled = analyticsEnabled;
	}
	
	public void attachOverlay() throws Exception{
		// The content view is looked up from the decor view by id; layouts without that id get no
		// overlay.
		View view = getWindow().getDecorView().findViewById(R.id.my_content_view);
		if (view != null) {
			// Attaches only when the boolean stored under this concrete class name is false or
			// absent (the default is false).
			if(PrefsUtils.getBooleanOrDefault(context, getClass().getName(), false) == false){
				boolean flag = false;
				ViewParent parent = view.getParent();
				// First tries the content view's direct parent; if that is not a FrameLayout, it
				// tries the view three levels above the content view once more.
				flag = attachToFrameLayout(parent, flag);
				if (flag == false) {
					parent = parent.getParent().getParent();
					if (parent != null) {
						flag = attachToFrameLayout(parent, flag);
					}
				}
			}
		}
	}

	/**
	 * Returns true when parent is a FrameLayout, and in that case adds overlayView, if set, with a
	 * GuideDismissListener bound to that frame; otherwise it returns the incoming flag unchanged.
	 */
	private boolean attachToFrameLayout(ViewParent parent, boolean flag)
			throws Exception {
		if (parent instanceof FrameLayout) {
			flag = true;
			FrameLayout frame = (FrameLayout) parent;
			if (overlayView != null) {
				overlayView.setOnClickListener(new GuideDismissListener(this,
						frame));
				frame.addView(overlayView);
			}
		}
		return flag;
	}

	/**
	 * @param view
	 *            the overlay view to set
	 */
	protected void setOverlayView(View view) {
		this.overlayView = view;
	}
}
