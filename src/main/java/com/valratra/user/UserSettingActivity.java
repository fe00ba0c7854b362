/*
 * Settings screen that shows the version name and a masked login number. It marks the help entry
 * with a badge while the help state is set and sends each row to its screen or action. Opening
 * feedback clears the help state, so the next onResume hides the badge. The update check shows
 * progress and registers UpdateListener.
 */
package com.valratra.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.valratra.EkdApplication;
import com.valratra.main.AboutEkdActivity;
import com.valratra.main.InvitationActivity;
import com.valratra.main.R;
import com.valratra.main.base.BaseActivity;
import com.valratra.main.common.CommonUtils;
import com.valratra.main.view.BadgeView;
import com.umeng.update.UmengUpdateAgent;

/**
 * 设置模块
 */
public class UserSettingActivity extends BaseActivity implements OnClickListener {
	/**
	 * Created only when the help state was set in bindViews; otherwise it is null.
	 */
	BadgeView helpBadge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.me_setting_main);
		AbTitleBar titleBar = getTitleBar();
		titleBar.setTitleText("设置");
		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setTitleTextMargin(10, 0, 0, 0);
		titleBar.getTitleTextButton().setTextColor(getResources().getColor(R.color.white));
		titleBar.setLogoLine(R.drawable.line);
		titleBar.clearRightView();
		bindViews();

	}

	/**
	 * 绑定各个控件
	 */
	public void bindViews() {
		findViewById(R.id.binding_layout).setOnClickListener(this);
		findViewById(R.id.ll_about).setOnClickListener(this);
		findViewById(R.id.ll_feedback).setOnClickListener(this);
		findViewById(R.id.ll_invitation).setOnClickListener(this);
		findViewById(R.id.ll_check_layout).setOnClickListener(this);
		findViewById(R.id.exit_layout).setOnClickListener(this);

		TextView tvCheck = (TextView) findViewById(R.id.check_txt);
		TextView tvMobile = (TextView) findViewById(R.id.mobile_txt);
		tvCheck.setText(EkdApplication.getVersionName());
		String id = EkdApplication.getCurrentUserId();
		String number = "";
		// Only a valid phone id is masked. For example, 13800001234 becomes 138****1234.
		if (!TextUtils.isEmpty(id) && CommonUtils.isValidPhoneNumber(id)) {
			// 隐藏号码中间四位
			number = id.substring(0, 3) + "****" + id.substring(id.length() - 4);
		}else{
			// An empty or invalid id is shown as it is, null included.
			number = id;
		}
		tvMobile.setText(number);
		if(EkdApplication.isHelpState()) {
			helpBadge = new BadgeView(activity, findViewById(R.id.help_txt));
			helpBadge.setBackgroundResource(R.drawable.new_mg);
			helpBadge.setPadding(0, -20, 0, 0);
			helpBadge.show();
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Hides the badge after the user returns from feedback, because that entry cleared the
		// help state.
		if (helpBadge != null && !EkdApplication.isHelpState()) {
			helpBadge.hide();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 更换手机号码
		case R.id.binding_layout:
			CommonUtils.startActivity(activity, UserUpdaeMobileActivity.class, false);
			break;
		// 意见反馈
		case R.id.ll_feedback:
			CommonUtils.startActivity(activity, UserHelpActivity.class, false);
			// The help state is cleared after the screen starts, so the badge disappears when the
			// user comes back here.
			EkdApplication.setHelpState(false);
			break;
		// 邀请好友
		case R.id.ll_invitation:
			CommonUtils.startActivity(activity, InvitationActivity.class, false);
			break;
		// 软件更新
		case R.id.ll_check_layout:
			checkUpdate();
			break;
		// 关于我们
		case R.id.ll_about:
			CommonUtils.startActivity(activity, AboutEkdActivity.class, false);
			break;
		// 退出当前用户
		case R.id.exit_layout:
			// Logout is left entirely to EkdApplication; this screen does not finish itself here.
			EkdApplication.logout();
			break;
		default:
			break;
		}
	}

	/**
	 * 检查更新
	 */
	private void checkUpdate() {
		// With no network only a toast appears and no progress is opened.
		if (!AbAppUtil.isNetworkAvailable(activity)) {
			AbToastUtil.showToast(context, context.getString(R.string.network_not_connected));
		} else {
			// The listener, which receives this activity, is registered after forceUpdate has
			// already been called.
			UmengUpdateAgent.forceUpdate(context);
			showProgress(getString(R.string.loading));
			UmengUpdateAgent.setUpdateListener(new UpdateListener(this));
		}
	}

}
