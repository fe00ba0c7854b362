/*
 * Abstract base for login and registration screens. While the activity exists it listens for
 * incoming SMS through SmsCodeReceiver, shows anchored error popups that any touch closes, and
 * posts phone and code requests through RequestHelper with callbacks bound to this activity.
 * extractVerCode takes the first standalone four-digit number from a message body, and subclasses
 * must implement onSendCodeResult.
 */
package com.valratra.main.base;

import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.fragment.AbSampleDialogFragment;
import com.ab.util.AbDialogUtil;
import com.valratra.bean.LoginRequest;
import com.valratra.bean.VerCodeResult;
import com.valratra.main.R;
import com.valratra.main.common.Constants;
import com.valratra.main.request.RequestHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseLoginRegActivity extends BaseActivity {
	public PopupWindow errorPopup = null;
	/**
	 * Matches exactly four digits with no digit on either side: in "code 1234, ref 98765" it finds
	 * 1234, and 98765 never matches.
	 */
	private String verCodePattern = "(?<!\\d)\\d{4}(?!\\d)";
	BroadcastReceiver smsReceiver = new SmsCodeReceiver(this);
	View dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver is active for the
		// activity's whole life, not only while it is visible.
		registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(smsReceiver);
	}

	/**
	 * 触摸事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Any touch first closes the error popup and then dispatches as usual, so the popup
		// disappears on the next tap.
		if (errorPopup != null) {
			errorPopup.dismiss();
			errorPopup = null;
		}
		return super.dispatchTouchEvent(event);
	}

	public void bindCodeWatcher(final EditText editText,
			final ImageView clearImg) {
		editText.addTextChangedListener(new ClearButtonTextWatcher(this,
				clearImg));
	}

	/**
	 * 关闭错误提示框
	 */
	public void dismissErrorPopup() {
		if (errorPopup != null) {
			errorPopup.dismiss();
			errorPopup = null;
		}
	}

	/**
	 * 显示错误友好提示框
	 */
	public void showErrorPopup(View anchor, String error) {
		// 定义自定义View
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.error_popupwindow_layout, null);
		TextView errorText = (TextView) popupWindow_view
				.findViewById(R.id.popup_error_text);
		if (error != null) {
			errorText.setText(error);
		}
		// Closes any popup already showing so only one error is visible at a time; the new popup
		// sits 20px right of the anchor's bottom-left corner.
		dismissErrorPopup();
		errorPopup = new PopupWindow(popupWindow_view,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		errorPopup.showAsDropDown(anchor, 20, 0);
		errorPopup.setOutsideTouchable(true);
	}

	public void sendBeginVerCode(String phone) {
		LoginRequest request = new LoginRequest(phone);
		SendCodeCallback callback = new SendCodeCallback(this);
		RequestHelper.postJson(request,
				Constants.BEGIN_USER_SENDVER_CODE_URL, callback);
	}

	public void sendVerCode(String phone) {
		LoginRequest request = new LoginRequest(phone);
		CheckCodeCallback callback = new CheckCodeCallback(this);
		RequestHelper.postJson(request, Constants.USER_SEND_VERCODE_URL,
				callback);
	}

	/**
	 * 使用验证码登录用户
	 */
	public void loginWithVerCode(String phone, String ver) {
		// The progress dialog is shown before the request is posted and is not hidden in this
		// method.
		showProgress("正在登录...");
		VerCodeResult result = new VerCodeResult(phone, ver);
		LoginRequestCallback callback = new LoginRequestCallback(this, phone);
		RequestHelper.postJson(result, Constants.LOGIN_USER_TWO_URL, callback);
	}

	/**
	 * 使用验证码更改手机号码
	 */
	public void unlockWithVerCode(String phone, String ver) {
		showProgress(getString(R.string.loading));
		VerCodeResult result = new VerCodeResult(phone, ver);
		UpdateInfoCallback callback = new UpdateInfoCallback(this);
		RequestHelper.postJson(result, Constants.UNLOCK_USER_TEL_URL, callback);
	}

	public abstract void onSendCodeResult(String result);

	public void showToastPanel(String msg, DialogInterface.OnDismissListener listener){
		// The inflated view is kept in the dialog field, and the panel cannot be cancelled by the
		// user, so only the delayed RemoveDialogTask or other code closes it.
		View view = mInflater.inflate(R.layout.toast_view, null);
		this.dialog = view;
		TextView textView = (TextView)view.findViewById(R.id.toast);
		textView.setText(msg);
		AbSampleDialogFragment dialog = AbDialogUtil.showPanel(view);
		if(listener != null){
		  //设置对话框消失监听
			dialog.setOnDismissListener(listener);
		}
		dialog.setCancelable(false);
		//2秒后取消对话框
		new Handler().postDelayed(new RemoveDialogTask(
			this), 2000);
	}
	
	/**
	 * 提取验证码
	 * @param body 信息内容
	 * @return
	 * @throws Exception
	 */
	final String extractVerCode(final String body) throws Exception{
		// Returns null for a null or empty body or when nothing matches; otherwise it returns only
		// the first match, because the loop breaks after one find.
		String v = null;
		if(!TextUtils.isEmpty(body)){
			Pattern p = Pattern.compile(verCodePattern);     
		    Matcher m = p.matcher(body);
		    while(m.find()){
		        v = m.group();
		        break;
		    }
		}
		return v;
	}
	
}
