/*
 * Change-number screen, laid out like the login screen, for a new number and its SMS code. Both
 * buttons first reject a number equal to the current login id, then check that it is valid. The
 * code button starts a 60-second countdown and calls sendVerCode. The confirm button checks for a
 * 4-character code and then calls unlockWithVerCode. Returned code results are written into the
 * code field.
 */
package com.valratra.user;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.valratra.EkdApplication;
import com.valratra.main.R;
import com.valratra.main.base.BaseLoginRegActivity;
import com.valratra.main.common.CommonUtils;
import com.valratra.main.common.CountdownTimer;

/**
 * 更换手机号码界面
 */
public class UserUpdaeMobileActivity extends BaseLoginRegActivity implements OnClickListener {

	EditText checkCodeInput;
	EditText phoneInput;
	ImageView checkCodeClear;
	ImageView phoneClear;
	Button loginButton;
	TextView codeButton;
	String checkCode;
	String phone;
	/**
	 * At most one countdown runs. A new code request cancels the running one, and onDestroy
	 * cancels it too.
	 */
	CodeCountDown countDownTimer = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.update_login_main);
		AbTitleBar titleBar = getTitleBar();
		titleBar.setTitleText("更换手机号码");
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setTitleTextMargin(10, 0, 0, 0);
		titleBar.getTitleTextButton().setTextColor(getResources().getColor(R.color.white));
		titleBar.setLogoLine(R.drawable.line);

		initViews();
		bindListeners();
	}

	/**
	 * 初始化控件
	 */
	public void initViews() {
		checkCodeInput = (EditText) findViewById(R.id.input_check_code);
		phoneInput = (EditText) findViewById(R.id.r_input_number);
		// The clear icons use the u_-prefixed ids, which are the ones matched in onClick.
		checkCodeClear = (ImageView) findViewById(R.id.u_input_check_code_clear);
		phoneClear = (ImageView) findViewById(R.id.u_input_number_clear);
		loginButton = (Button) findViewById(R.id.login_btn);
		codeButton = (TextView) findViewById(R.id.code_btn);
	}

	/**
	 * 绑定事件监听
	 */
	public void bindListeners() {
		checkCodeClear.setOnClickListener(this);
		phoneClear.setOnClickListener(this);
		// Only the code input gets a click listener, so only it reaches the dismissErrorPopup
		// case.
		checkCodeInput.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		codeButton.setOnClickListener(this);
		bindCodeWatcher(phoneInput, phoneClear);
		bindCodeWatcher(checkCodeInput, checkCodeClear);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.u_input_check_code_clear:
			checkCode = "";
			checkCodeInput.setText(checkCode);
			break;
		case R.id.u_input_number_clear:
			phone = "";
			phoneInput.setText(phone);
			break;
		// 获取验证码
		case R.id.code_btn:
			new AbAppUtil().closeSoftInput(activity);
			String number = phoneInput.getText().toString();
			// Compares the raw text with equals, so only an exact match counts. Entering the
			// current number again shows the toast and sends nothing.
			if (EkdApplication.getCurrentUserId().equals(number)) {
				showToast("输入的号码和当前登录号码一致，请输入新号码！");
			} else {
				// An invalid number shows the error popup and leaves any running countdown
				// untouched.
				if (number != null && CommonUtils.isValidPhoneNumber(number)) {
					if (countDownTimer != null) {
						countDownTimer.cancel();
						countDownTimer = null;
					}
					countDownTimer = new CodeCountDown(60000, 1000);// 倒计时一分钟
					countDownTimer.start();
					// Unlike the login screen, this path calls sendVerCode, not sendBeginVerCode.
					sendVerCode(number);
				} else {
					/* 没有输入手机号，给个提示 */
					showErrorPopup(phoneInput, getResources().getString(R.string.tip_show_number));
				}
			}
			break;
		case R.id.login_btn:
			new AbAppUtil().closeSoftInput(activity);
			phone = phoneInput.getText().toString();
			// The same-number check runs before the validity check, so a well-formed current
			// number still gets only the toast.
			if (EkdApplication.getCurrentUserId().equals(phone)) {
				showToast("输入的号码和当前登录号码一致，请输入新号码！");
			} else {
				if (phone == null || !CommonUtils.isValidPhoneNumber(phone)) {
					showErrorPopup(phoneInput, getResources().getString(R.string.tip_show_number));
					// Leaves the switch here and skips the code check.
					break;
				}
				checkCode = checkCodeInput.getText().toString();
				// Exactly 4 characters are required; any other length shows the code error popup.
				if (checkCode == null || checkCode.length() != 4) {
					showErrorPopup(checkCodeInput, getResources().getString(R.string.yanzhen_code_error));
				} else {
					unlockWithVerCode(phone, checkCode);
				}
			}

			break;
		case R.id.r_input_number:
		case R.id.input_check_code:
			dismissErrorPopup();
			break;
		}
	}

	class CodeCountDown extends CountdownTimer {

		public CodeCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
			// Integer division truncates the time left, so 30900 ms shows 30S. The button stays
			// disabled and grey until onFinish.
			codeButton.setText("重新获取(" + millisUntilFinished / 1000 + "S)");
			codeButton.setClickable(false);
			codeButton.setTextColor(getResColor(R.color.grey_99));
		}

		@Override
		public void onFinish() {
			// Re-enables the button with its normal colour so another code can be requested.
			codeButton.setText("重新获取");
			codeButton.setClickable(true);
			codeButton.setTextColor(getResColor(R.color.bg_titlebar));
		}
	}

	@Override
	protected void onDestroy() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onSendCodeResult(String json) {
		if (checkCodeInput != null) {
			// The raw result string replaces the code field's text.
			checkCodeInput.setText(json);
		}
	}

}
