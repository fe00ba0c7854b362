// Stand-in for AndBase AbSlidingPlayView: pages the views added to it in a ViewPager with a row of dots and reports taps by position.
package com.ab.view.sliding;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class AbSlidingPlayView extends LinearLayout {

	private final List<View> mListViews = new ArrayList<View>();
	private WrapViewPager mViewPager;
	private PlayPagerAdapter mAdapter;
	private LinearLayout navLinearLayout;
	private AbOnItemClickListener mOnItemClickListener;

	public AbSlidingPlayView(Context context) {
		super(context);
		initView(context);
	}

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(VERTICAL);
		FrameLayout frame = new FrameLayout(context);
		mViewPager = new WrapViewPager(context);
		mAdapter = new PlayPagerAdapter();
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateNavigation(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		frame.addView(mViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		navLinearLayout = new LinearLayout(context);
		navLinearLayout.setOrientation(HORIZONTAL);
		navLinearLayout.setPadding(dip(5), dip(5), dip(5), dip(5));
		frame.addView(navLinearLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		super.addView(frame, -1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private int dip(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	/** Adds a page; a tap on it reports its position to the item click listener. */
	@Override
	public void addView(View content) {
		final int position = mListViews.size();
		content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onClick(position);
				}
			}
		});
		mListViews.add(content);
		mAdapter.notifyDataSetChanged();
		ImageView dot = new ImageView(getContext());
		LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dip(8), dip(8));
		dotParams.setMargins(dip(3), 0, dip(3), 0);
		navLinearLayout.addView(dot, dotParams);
		updateNavigation(mViewPager.getCurrentItem());
	}

	/** Places the dots at the bottom, horizontally by this gravity. */
	public void setNavHorizontalGravity(int horizontalGravity) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) navLinearLayout.getLayoutParams();
		params.gravity = Gravity.BOTTOM | horizontalGravity;
		navLinearLayout.setLayoutParams(params);
	}

	public void setOnItemClickListener(AbOnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	private void updateNavigation(int selected) {
		for (int i = 0; i < navLinearLayout.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == selected ? Color.WHITE : Color.argb(136, 136, 136, 136));
			((ImageView) navLinearLayout.getChildAt(i)).setImageDrawable(dot);
		}
	}

	/** A tap on a page. */
	public interface AbOnItemClickListener {
		void onClick(int position);
	}

	private class PlayPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mListViews.get(position);
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/** A ViewPager that, when not given an exact height, takes the height of its tallest page. */
	private class WrapViewPager extends ViewPager {
		WrapViewPager(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
				int height = 0;
				for (View child : mListViews) {
					child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					height = Math.max(height, child.getMeasuredHeight());
				}
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
