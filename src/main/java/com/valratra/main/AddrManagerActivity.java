/*
 * Shows the address-management screen: a title bar and a sliding tab view with two tabs, a
 * SendAddrFragment and a ReceiverAddrFragment, each under its own tab name.
 */
package com.valratra.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ab.view.sliding.AbSlidingSmoothFixTabView;
import com.ab.view.titlebar.AbTitleBar;
import com.valratra.fragment.ReceiverAddrFragment;
import com.valratra.fragment.SendAddrFragment;
import com.valratra.main.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AddrManagerActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局内容
		setAbContentView(R.layout.add_manager_tab);
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(getString(R.string.comment_addr_title));
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.getTitleTextButton().setTextColor(
				this.getResources().getColor(R.color.white));
		mAbTitleBar.setLogoLine(R.drawable.line);
		initViews(); 
	}

	public void initViews() {
		
		AbSlidingSmoothFixTabView mAbSlidingTabView = (AbSlidingSmoothFixTabView) findViewById(R.id.mAbSlidingTabView);
		// An offscreen limit of 3 exceeds the two pages, so both fragments stay alive while the
		// user switches tabs.
		mAbSlidingTabView.getViewPager().setOffscreenPageLimit(3);

		SendAddrFragment sendAddrFragment = new SendAddrFragment();
		ReceiverAddrFragment receiverAddrFragment = new ReceiverAddrFragment();

		// Fragments and tab names are paired by index: the sender fragment sits under
		// send_addr_str and the receiver fragment under receive_addr_str, so the two lists must
		// stay in the same order.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(sendAddrFragment);
		fragments.add(receiverAddrFragment);

		List<String> tabNames = new ArrayList<String>();
		tabNames.add(getString(R.string.send_addr_str));
		tabNames.add(getString(R.string.receive_addr_str));

		mAbSlidingTabView.setTabLayoutBackgroundResource(R.drawable.slide_top);
		mAbSlidingTabView.setTabColor(getResources().getColor(R.color.m_black));
		mAbSlidingTabView.setTabSelectedColor(getResources().getColor(
				R.color.bg_titlebar));
		mAbSlidingTabView.addItemViews(tabNames, fragments);
		mAbSlidingTabView.setTabPadding(20, 15, 20, 15);
	}
	

}
