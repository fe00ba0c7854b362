/*
 * Personal-centre screen that shows the login id and avatar and opens related screens. Changing
 * the avatar runs as a chain. onClick asks SelectPicPopupWindow for a cropped picture, and
 * onActivityResult decodes the returned path. One second later showAvatarDialog asks the user to
 * confirm. uploadAvatar then compresses and saves the image off the UI thread, uploadImageFile
 * posts it, and AvatarUploadCallback reloads the avatar and stores the new URL. The helper classes
 * read userInfo and avatarView directly, so both must be set before an upload can finish.
 */
package com.valratra.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.valratra.EkdApplication;
import com.valratra.bean.BaseRequest;
import com.valratra.bean.UserInfo;
import com.valratra.main.AddrManagerActivity;
import com.valratra.main.HouseCouriersActivity;
import com.valratra.main.MyAddrBookActivity;
import com.valratra.main.R;
import com.valratra.main.SelectPicPopupWindow;
import com.valratra.main.base.BaseActivity;
import com.valratra.main.common.CommonUtils;
import com.valratra.main.common.Constants;
import com.valratra.main.common.ImageUtils;
import com.valratra.main.request.RequestHelper;
import com.valratra.main.view.BadgeView;

/**
 * 个人中心模块
 */
public class MeManagerActivity extends BaseActivity implements OnClickListener {
	/**
	 * Read from EkdApplication in onCreate. AvatarUploadCallback changes its imgUrl in place and
	 * stores it back.
	 */
	UserInfo userInfo = null;
	ImageView avatarView;
	/**
	 * Created only when the help state is set when the views are built. Otherwise it stays null.
	 */
	BadgeView settingBadge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_manager_main);
		initViews();
		userInfo = EkdApplication.getUserInfo();
		// initViews must run first so avatarView is bound. This passes ignoreCache false, while
		// the reload after an upload passes true.
		loadAvatar(avatarView, userInfo.imgUrl, false);
	}

	/**
	 * 初始化控件
	 */
	public void initViews() {
		findViewById(R.id.list_item_user_head).setOnClickListener(this);
		avatarView = (ImageView) this.findViewById(R.id.user_head);
		findViewById(R.id.list_item_add_courier).setOnClickListener(this);
		findViewById(R.id.list_item_address_list).setOnClickListener(this);
		findViewById(R.id.list_item_common_address).setOnClickListener(this);
		findViewById(R.id.list_item_setting).setOnClickListener(this);
		((TextView) findViewById(R.id.user_mobile)).setText(EkdApplication.getCurrentUserId());
		if(EkdApplication.isHelpState()) {
			settingBadge = new BadgeView(activity, findViewById(R.id.setting_txt));
			settingBadge.setWidth(20);
			settingBadge.setHeight(20);
			settingBadge.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (settingBadge != null && !EkdApplication.isHelpState()) {
			settingBadge.hide();
		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = null;
		switch (v.getId()) {
		case R.id.list_item_user_head:
			//头像
			bundle = new Bundle();
			bundle.putBoolean("is_crop", true);
			// Uses request code 1, but onActivityResult switches on the result code, not on this
			// value.
			CommonUtils.startActivityForResultNoAnim(activity, SelectPicPopupWindow.class, 1, bundle, false);
			break;
		case R.id.list_item_add_courier:
			//添加快递员
			CommonUtils.startActivity(activity, HouseCouriersActivity.class, false);
			break;
		case R.id.list_item_address_list:
			//地址簿
			EkdApplication.getInstance().setOfflineMode(false);
			CommonUtils.startActivity(activity, MyAddrBookActivity.class, false);
			break;
		case R.id.list_item_common_address:
			//常用地址
			CommonUtils.startActivity(activity, AddrManagerActivity.class, false);
			break;
		case R.id.list_item_setting:
			//设置
			CommonUtils.startActivity(activity, UserSettingActivity.class, false);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 1 means a picture path comes back in the "path" extra.
		switch (resultCode) {
		//回调头像地址
		case 1:
			if (data != null) {
				String path = data.getStringExtra("path");
				avatarView.setTag(path);
				Bitmap tmpBmp = ImageUtils.decodeFile(path);
				// 延迟一秒再弹出上传头像的确认框
				if (avatarView != null && tmpBmp != null) {
					// The dialog is shown after one second. If decoding returns null, no dialog is
					// shown.
					new Handler().postDelayed(new ShowAvatarDialogRunnable(this, tmpBmp), 1000);
				}
			}
			break;
		}
	}

	public void showAvatarDialog(Bitmap tmpBmp) {
		ImageView imgView = new ImageView(context);
		imgView.setImageBitmap(tmpBmp);
		imgView.setPadding(10, 10, 10, 10);
		AbAlertDialogFragment dialog = AbDialogUtil.showAlertDialog("上传头像", imgView, new AvatarDialogListener(this, tmpBmp));
		// The dialog cannot be cancelled, so only its two buttons close it.
		dialog.setCancelable(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	void uploadAvatar(Bitmap tmpBmp) {
		showProgress(getString(R.string.loading));
		// The handler binds to the calling thread's looper. The upload request is therefore
		// started there after the background save finishes.
		final Handler handler = new AvatarUploadHandler(this);
		EkdApplication.getThreadPool().submit(new AvatarUploadTask(this, tmpBmp, handler));
	}
	
	void uploadImageFile(String path) {
		RequestHelper.postWithFile(new BaseRequest(), Constants.ADD_IMAGE_URL, path , new AvatarUploadCallback(this));
	}

	final void loadAvatar(ImageView imageView, String imgUrl, boolean ignoreCache) {
		final Handler imageHandler = new ImageHandler(this, imageView);
		// A null URL starts no load and leaves the view unchanged.
		if (imgUrl != null) {
			EkdApplication.getThreadPool().submit(new BitmapLoaderTask(this, imgUrl, ignoreCache, imageHandler));
		}
	}

}
