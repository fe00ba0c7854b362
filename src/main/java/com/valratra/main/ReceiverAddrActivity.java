/*
 * Sets up a title bar with a back logo and the receiver-address title, then places a
 * ReceiverAddrFragment in the content area.
 */
package com.valratra.main;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.ab.view.titlebar.AbTitleBar;
import com.valratra.fragment.ReceiverAddrFragment;
import com.valratra.main.base.BaseActivity;

public class ReceiverAddrActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.layout_sender_main);

		
		/** 初始化布局 标题栏设置*/
		AbTitleBar titleBar = getTitleBar();
		titleBar.setTitleText(getString(R.string.receive_addr_str));

		titleBar.setLogo(R.drawable.button_selector_back);
		titleBar.setTitleBarBackground(R.drawable.top_bg);
		titleBar.setTitleTextMargin(10, 0, 0, 0);
		titleBar.getTitleTextButton().setTextColor(
				getResources().getColor(R.color.white));
		titleBar.setLogoLine(R.drawable.line);

		// 使用fragment
		android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		ReceiverAddrFragment fragment = new ReceiverAddrFragment();
		Bundle bundle=new Bundle();
		// The fragment is given a "send_action" argument under the key of the same name.
		bundle.putString("send_action","send_action");
		fragment.setArguments(bundle);
		// replace removes whatever fragment is already in content_layout before adding this one.
		fragmentTransaction.replace(R.id.content_layout, fragment);
		fragmentTransaction
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmentTransaction.commit();	
	}
}
