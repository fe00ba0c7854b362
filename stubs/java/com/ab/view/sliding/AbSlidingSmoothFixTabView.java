// Stand-in for AndBase AbSlidingSmoothFixTabView: a row of equal-width tabs with a sliding underline over a ViewPager of support-v4 fragments.
package com.ab.view.sliding;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbSlidingSmoothFixTabView extends LinearLayout {

	/** Id of the pager, the fragments' container. */
	private static final int VIEW_PAGER_ID = 0x00ab0201;

	private final Context context;
	private LinearLayout mTabLayout;
	private TabIndicator mTabIndicator;
	private ViewPager mViewPager;
	private TabPagerAdapter mAdapter;
	private final List<TextView> tabItemList = new ArrayList<TextView>();
	private final List<Fragment> pagerItemList = new ArrayList<Fragment>();
	private int tabColor = Color.BLACK;
	private int tabSelectedColor = Color.BLACK;
	private int tabTextSize = 16;
	private int[] tabPadding;

	public AbSlidingSmoothFixTabView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public AbSlidingSmoothFixTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		setOrientation(VERTICAL);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(HORIZONTAL);
		mTabLayout.setGravity(Gravity.CENTER);
		addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mTabIndicator = new TabIndicator(context);
		addView(mTabIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(3)));

		mViewPager = new ViewPager(context);
		mViewPager.setId(VIEW_PAGER_ID);
		addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		mAdapter = new TabPagerAdapter(((FragmentActivity) context).getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mTabIndicator.moveTo(position + positionOffset);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private int dip(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public void setTabLayoutBackgroundResource(int resId) {
		mTabLayout.setBackgroundResource(resId);
	}

	public void setTabColor(int color) {
		tabColor = color;
		selectTab(mViewPager.getCurrentItem());
	}

	/** Colour of the selected tab's text and of the underline. */
	public void setTabSelectedColor(int color) {
		tabSelectedColor = color;
		mTabIndicator.setColor(color);
		selectTab(mViewPager.getCurrentItem());
	}

	public void setTabPadding(int left, int top, int right, int bottom) {
		tabPadding = new int[] { left, top, right, bottom };
		for (TextView tab : tabItemList) {
			tab.setPadding(left, top, right, bottom);
		}
	}

	/** Adds one tab per text, paired by position with the fragments. */
	public void addItemViews(List<String> tabTexts, List<Fragment> fragments) {
		for (int i = 0; i < tabTexts.size(); i++) {
			addTab(tabTexts.get(i));
			pagerItemList.add(fragments.get(i));
		}
		mAdapter.notifyDataSetChanged();
		mTabIndicator.setCount(tabItemList.size());
		selectTab(mViewPager.getCurrentItem());
	}

	private void addTab(String text) {
		TextView tab = new TextView(context);
		tab.setText(text);
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
		tab.setSingleLine();
		if (tabPadding != null) {
			tab.setPadding(tabPadding[0], tabPadding[1], tabPadding[2], tabPadding[3]);
		}
		final int index = tabItemList.size();
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(index);
			}
		});
		tabItemList.add(tab);
		mTabLayout.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	private void selectTab(int position) {
		for (int i = 0; i < tabItemList.size(); i++) {
			TextView tab = tabItemList.get(i);
			tab.setTextColor(i == position ? tabSelectedColor : tabColor);
			tab.setSelected(i == position);
		}
		mTabIndicator.moveTo(position);
	}

	private class TabPagerAdapter extends FragmentPagerAdapter {
		TabPagerAdapter(android.support.v4.app.FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return pagerItemList.get(position);
		}

		@Override
		public int getCount() {
			return pagerItemList.size();
		}
	}

	/** The underline: a bar one tab wide at the (fractional) tab position. */
	private static class TabIndicator extends View {
		private final Paint paint = new Paint();
		private int count;
		private float position;

		TabIndicator(Context context) {
			super(context);
			paint.setColor(Color.BLACK);
		}

		void setColor(int color) {
			paint.setColor(color);
			invalidate();
		}

		void setCount(int count) {
			this.count = count;
			invalidate();
		}

		void moveTo(float position) {
			this.position = position;
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (count > 0) {
				float tabWidth = getWidth() / (float) count;
				canvas.drawRect(position * tabWidth, 0, (position + 1) * tabWidth, getHeight(), paint);
			}
		}
	}
}
