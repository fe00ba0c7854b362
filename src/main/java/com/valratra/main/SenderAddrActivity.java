/*
 * Sender address screen. It styles the title bar and then hosts SendAddrFragment in content_layout
 * with a fade transition.
 */
package com.valratra.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ab.view.titlebar.AbTitleBar;
import com.valratra.fragment.SendAddrFragment;
import com.valratra.main.base.BaseActivity;

/**
 * 寄件人地址Activity
 */
public class SenderAddrActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.layout_sender_main);
		AbTitleBar mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(getString(R.string.send_addr_str));
		mAbTitleBar.setLogo(R.drawable.button_selector_back);
		mAbTitleBar.setTitleBarBackground(R.drawable.top_bg);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		mAbTitleBar.getTitleTextButton().setTextColor(
				getResources().getColor(R.color.white));
		mAbTitleBar.setLogoLine(R.drawable.line);

		
		android.support.v4.app.FragmentTransaction fragmentTransaction = this
				.getSupportFragmentManager().beginTransaction();
		SendAddrFragment fragment = new SendAddrFragment();
		Bundle bundle = new Bundle();
		// The "send_action" argument is passed to SendAddrFragment as its send_action value.
		bundle.putString("send_action", "send_action");
		fragment.setArguments(bundle);
		// replace removes any fragment already in content_layout, so only one SendAddrFragment is
		// shown there.
		fragmentTransaction.replace(R.id.content_layout, fragment);
		fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		fragmentTransaction.commit();
	}

}
