/*
 * Shows the user's sent orders in three swipeable tabs. Each tab is a MyOrderListFragment told
 * which order state to list through the "state" argument: "1", "3" or "4". Static flags in
 * Constants let other screens ask for a reload of the pending tab, or a jump to the first tab, on
 * the next resume. Results arriving in onActivityResult refresh the tabs the returned action
 * affected.
 */
package com.valratra.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ab.view.sliding.AbSlidingSmoothFixTabView;
import com.valratra.fragment.MyOrderListFragment;
import com.valratra.main.base.BaseActivity;
import com.valratra.main.common.Constants;

import java.util.ArrayList;
import java.util.List;

public class MySendOrderActivity extends BaseActivity {
	AbSlidingSmoothFixTabView tabView;
	
	MyOrderListFragment pendingFragment, sentFragment, cancelledFragment;
	boolean paused = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_manager_tab);
		initTabs();
	}
	
	public void initTabs(){
		tabView = (AbSlidingSmoothFixTabView)findViewById(R.id.mAbSlidingTabView);
		// A limit of 3 keeps all three fragments alive, so requestPage can be called on any tab,
		// not only the visible one.
		tabView.getViewPager().setOffscreenPageLimit(3);
		
		pendingFragment = new MyOrderListFragment();
		Bundle args = new Bundle();
		args.putString("state", "1");
		pendingFragment.setArguments(args);
		
		
		sentFragment = new MyOrderListFragment();
		Bundle args2 = new Bundle();
		args2.putString("state", "3");
		sentFragment.setArguments(args2);
		
		cancelledFragment = new MyOrderListFragment();
		Bundle args3 = new Bundle();
		args3.putString("state", "4");
		cancelledFragment.setArguments(args3);
		
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(pendingFragment);
		fragments.add(sentFragment);
		fragments.add(cancelledFragment);

		List<String> tabTexts = new ArrayList<String>();

		tabTexts.add("待取件");
		tabTexts.add("已寄件");
		tabTexts.add("已取消");
        tabView.setTabLayoutBackgroundResource(R.drawable.slide_top);
        
		tabView.setTabColor(getResources().getColor(R.color.m_black));
		tabView.setTabSelectedColor(getResources().getColor(
				R.color.bg_titlebar));
		 

		tabView.addItemViews(tabTexts, fragments);
		tabView.setTabPadding(20, 15,20, 15);
 
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(pendingFragment != null && Constants.RELOAD_PENDING_ORDERS_FLAG){
			// The flag is cleared before the request, so one request from elsewhere causes exactly
			// one reload.
			Constants.RELOAD_PENDING_ORDERS_FLAG = false;
			pendingFragment.requestPage(1);
		}
		
		// paused limits the jump to resumes after a pause, not the first start. The flag is
		// cleared even when the first tab is already showing.
		if(Constants.SHOW_FIRST_ORDER_TAB_FLAG && paused && tabView.getViewPager() != null){
    		//切换到第一页
    		Constants.SHOW_FIRST_ORDER_TAB_FLAG = false;
    		if(tabView.getViewPager() != null && tabView.getViewPager().getCurrentItem()!=0){
    			tabView.getViewPager().setCurrentItem(0);
    		}	
    	}
	}
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			String flag = data.getStringExtra("flag");
			// "cancle" refreshes the cancelled and pending tabs, and "lanjian" refreshes the sent
			// and pending tabs; any other flag, or a null intent, changes nothing.
			if ("cancle".equals(flag)) {
				// 更新已取消的页面
				cancelledFragment.requestPage(1);
				// 别忘了待取件
				pendingFragment.requestPage(1);
			} else if ("lanjian".equals(flag)) {
				// 分别更新已寄件和待取件
				sentFragment.requestPage(1);
				pendingFragment.requestPage(1);
			}
		}
	}
	
}
