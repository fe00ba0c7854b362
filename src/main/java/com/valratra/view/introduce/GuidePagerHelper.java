/*
 * Builds a guide pager inside an Activity. It fills the ViewPager found by id with the given pages
 * and builds one indicator dot per page in the indicator group. PageChangeListener keeps the dots
 * in step by reading indicators, selectedRes and unselectedRes directly. The context must be an
 * Activity whose current layout holds viewPager_lib1 and indicatorGroup_lib, plus viewpager_bg for
 * the background methods, because every lookup is cast unchecked. Dot size and margins are read
 * only when dots are built, so setIndicatorLayout must be called before a set...Views method.
 */
package com.valratra.view.introduce;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valratra.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面的ViewPager辅助类 接受图片资源或View，根据资源或View设置PageAdapter
 */
public class GuidePagerHelper {
	private Context context;
	private LinearLayout indicatorGroup;
	private ViewPager viewPager;

	private GuideAdapter pagerAdapter;
	private List<View> pageViews; // the views in the view pager
	private RelativeLayout backgroundLayout;

	public int defaultSelectedOvalRes = R.drawable.shape_indicator_oval_selected;
	public int defaultUnselectedOvalRes = R.drawable.shape_indicator_oval_unselected;

	public int defaultSelectedRectRes = R.drawable.shape_indicator_rectangle_selected;
	public int defaultUnselectedRectRes = R.drawable.shape_indicator_rectangle_unselected;
	
	public int defaultDotWidth = 20;// indicator图片宽
	public int defaultDotHeight = 20;// indicator图片高
	public int defaultMarginLeft = 0;
	public int defaultMarginTop = 0;
	public int defaultMarginRight = 10;
	public int defaultMarginBottom = 0;
	public int defaultPadding = 40;
	public int defaultSpacing = 5;
	public int bgLeft = 0;
	public int bgTop = 0;
	public int defaultBgRight = 15;
	public int defaultBgBottom = 0;

	/**
	 * Field initializers run in declaration order, so these copy the defaults once at
	 * construction. Changing the public default fields later changes neither the dot styles nor
	 * the dot size.
	 */
	int selectedRes = defaultSelectedOvalRes; // 已选择的图片
	int unselectedRes = defaultUnselectedOvalRes; // 未选择的图片

	/**
	 * One dot per page, aligned by index with pageViews and rebuilt each time a page set is
	 * applied.
	 */
	View[] indicators; // the indicator views

	private int dotWidth = defaultDotWidth, dotHeight = defaultDotHeight;
	private int marginLeft = defaultMarginLeft, marginTop = defaultMarginTop,
			marginRight = defaultMarginRight, marginBottom = defaultMarginBottom;

	/**
	 * Created once with this helper and attached again by every initViewPager call.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(
			this);

	/**
	 * constructor
	 */
	public GuidePagerHelper(Context context) {
		this.context = context;
	}

	/**
	 * The last view is appended after the images, so three resource ids give four pages and four
	 * dots.
	 */
	public void setImageViews(int[] imageResIds, View lastView) {
		// the view list
		pageViews = new ArrayList<View>();
		for (int i = 0; i < imageResIds.length; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(imageResIds[i]);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			pageViews.add(imageView);
		}
		pageViews.add(lastView);

		initViewPager();
		initIndicators();
	}
	
	public void setViews(List<View> views) {
		pageViews = views;
		initViewPager();
		initIndicators();
	}
	
	/**
	 * A 0 for either resource keeps the current one, as setIndicatorResources shows.
	 */
	public void setViewsAndIndicators(List<View> views, int selectedRes, int unselectedRes) {
		pageViews = views;
		initViewPager();
		setIndicatorResources(selectedRes, unselectedRes);
	}
	
	public void setViewsWithBackground(List<View> views, int selectedRes,
			int unselectedRes, int backgroundRes){
		pageViews = views;
		
		initViewPager();
		setIndicatorResources(selectedRes, unselectedRes);
		backgroundLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.viewpager_bg);
		backgroundLayout.setBackgroundResource(backgroundRes);
	}
	
	/**
	 * For images style, if you want to add background to view,you can call this function.
	 * @param backgroundRes
	 */
	public void setBackgroundRes(int backgroundRes){
		backgroundLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.viewpager_bg);
		backgroundLayout.setBackgroundResource(backgroundRes);
	}

	/**
	 * The group is cleared first so repeated calls do not stack dots. The first dot starts
	 * selected to match the pager's initial page 0, and all dots share one LayoutParams instance.
	 */
	private void initIndicators() {
		indicatorGroup = (LinearLayout) ((Activity) context).findViewById(R.id.indicatorGroup_lib);
		indicators = new View[pageViews.size()];
		indicatorGroup.removeAllViews();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotWidth, dotHeight);
		layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = new View(context);
			if (i == 0)
				indicators[i].setBackgroundResource(selectedRes);
			else
				indicators[i].setBackgroundResource(unselectedRes);
			indicators[i].setLayoutParams(layoutParams);
			indicatorGroup.addView(indicators[i]);
		}
	}

	public void setIndicatorLayout(int dotWidth, int dotHeight, int marginLeft,
			int marginTop, int marginRight, int marginBottom) {
		this.dotWidth = dotWidth;
		this.dotHeight = dotHeight;
		this.marginLeft = marginLeft;
		this.marginTop = marginTop;
		this.marginRight = marginRight;
		this.marginBottom = marginBottom;
	}

	/**
	 * Builds the same dots as initIndicators, but first replaces the selected and unselected
	 * resources, skipping any that are 0. The chosen styles then persist for later page changes.
	 */
	private void setIndicatorResources(int selectedRes, int unselectedRes) {
		if(selectedRes != 0){
			this.selectedRes = selectedRes;
		}
		if(unselectedRes != 0){
			this.unselectedRes = unselectedRes;
		}
		indicatorGroup = (LinearLayout) ((Activity) context)
				.findViewById(R.id.indicatorGroup_lib);
		indicators = new View[pageViews.size()];
		indicatorGroup.removeAllViews();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotWidth, dotHeight);
		layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = new View(context);
			if (i == 0)
				indicators[i].setBackgroundResource(this.selectedRes);
			else
				indicators[i].setBackgroundResource(this.unselectedRes);
			indicators[i].setLayoutParams(layoutParams);
			indicatorGroup.addView(indicators[i]);
		}
	}

	/**
	 * Looks up the pager on every call and replaces its adapter with a new one over the current
	 * pageViews.
	 */
	private void initViewPager() {
		viewPager = (ViewPager) ((Activity) context).findViewById(R.id.viewPager_lib1);
		pagerAdapter = new GuideAdapter(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}


}
