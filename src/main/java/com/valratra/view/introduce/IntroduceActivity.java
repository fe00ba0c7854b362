/*
 * Shows the first-run guide: three inflated pages in a pager with the default oval dots, and a
 * go_start view that opens the login screen. The back key exits the whole app instead of returning
 * to an earlier screen.
 */
package com.valratra.view.introduce;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.valratra.EkdApplication;
import com.valratra.main.R;
import com.valratra.main.base.BaseActivity;
import com.valratra.main.common.CommonUtils;
import com.valratra.user.UserLoginActivity;

import java.util.ArrayList;
import java.util.List;

public class IntroduceActivity extends BaseActivity implements View.OnClickListener {

	private GuidePagerHelper pagerHelper;

	private List<View> guideViews;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_pager_contoler);
		initGuideViews();
	}
	/**
	 * 描述：初始化引导页面及指示器
	 */
	private void initGuideViews() {
		pagerHelper = new GuidePagerHelper(this);
		guideViews = new ArrayList<View>();
		LayoutInflater flater = LayoutInflater.from(this);
		View view1 = flater.inflate(R.layout.guide_1, null);
		guideViews.add(view1);
		View view2 = flater.inflate(R.layout.guide_2, null);
		guideViews.add(view2);
		View view3 = flater.inflate(R.layout.guide_3, null);
		guideViews.add(view3);
		// 引导ViewPager的初始化，第一个参数为页面View列表，后两个为已选择、未选择的indicator的图片
		pagerHelper.setViewsAndIndicators(guideViews, pagerHelper.defaultSelectedOvalRes, pagerHelper.defaultUnselectedOvalRes);
		// The last page's own enter button is hidden, so entry goes through go_start, which is
		// looked up on the activity.
		guideViews.get(guideViews.size() - 1).findViewById(R.id.btnEnter_guide).setVisibility(View.GONE);
		findViewById(R.id.go_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_start://立即进入
			CommonUtils.startActivity(activity,UserLoginActivity.class,false);
			break;

		default:
			break;
		}
	}
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the down action of back is handled. The key is consumed even when the application
		// object is null, so this screen never simply closes.
		if(event.getAction()==KeyEvent.ACTION_DOWN&&event.getKeyCode() ==KeyEvent.KEYCODE_BACK){
			EkdApplication app = (EkdApplication)this.getApplication();
			if(app!=null){
				app.exitApp();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	
}
