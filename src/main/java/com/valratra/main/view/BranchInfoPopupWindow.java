/*
 * The popup inflates courier_popu once and refills its ViewPager on each showBranches call. Every
 * branch gets a BranchInfoView filled by bindBranch, and the views go into a new
 * BranchPagerAdapter. A BranchPageChangeListener gets the matching branch list so it can report
 * the branch on a newly selected page. Logos come from CompanyLogoResolver, and distances are
 * shown in km.
 */
package com.valratra.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valratra.bean.BranchLocation;
import com.valratra.main.NearActivity;
import com.valratra.main.R;
import com.valratra.main.common.CompanyLogoResolver;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through branches with a ViewPager, one BranchInfoView per branch. It reports the branch on
 * the current page to branchSelectedListener.
 */
public class BranchInfoPopupWindow extends PopupWindow {
	/**
	 * Owning screen; supplies the context and resources for every page.
	 */
	NearActivity activity;
	View contentView;
	private ViewPager branchPager;
	BranchPagerAdapter branchViews;
	com.lidroid.xutils.http.HttpHandler<String> dataLoader;
	/**
	 * Receives the branch of a newly selected page; null until setOnBranchSelectedListener is
	 * called.
	 */
	public OnBranchSelectedListener branchSelectedListener;

	@SuppressWarnings("deprecation")
	public BranchInfoPopupWindow(NearActivity activity) {
		super(activity);
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.courier_popu, null);
		setContentView(contentView);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);

		setAnimationStyle(R.style.PopupAnimation);
		// The non-null background, together with focus, lets an outside touch or the back key
		// dismiss the popup.
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
	}

	/**
	 * Rebuilds every page on each call. A branch whose binding throws is left out of the pages, of
	 * the list the page listener reads, and of the count before the start index.
	 */
	public void showBranches(List<BranchLocation> branches, int index) {
		// The pager is looked up again from the inflated content on each call.
		branchPager = (ViewPager) contentView.findViewById(R.id.viewpager);
		// Keeps up to three pages on each side of the current one alive.
		branchPager.setOffscreenPageLimit(3);
		List<View> views = new ArrayList<View>();
		List<BranchLocation> shown = new ArrayList<BranchLocation>();

		// For example, with branches A, B, C and index 2, if B fails the pages are A and C and
		// index becomes 1, still pointing at C.
		for (int i = 0; i < branches.size(); i++) {
			BranchInfoView infoView = new BranchInfoView(activity);
			try {
				infoView.bindBranch(branches.get(i));
				views.add(infoView);
				shown.add(branches.get(i));
			} catch (Exception ex) {
				ex.printStackTrace();
				// If the start branch itself fails, index is kept and lands on the branch after
				// it.
				if (i < index) index--;
			}
		}

		// A new adapter on each call replaces all the old pages.
		branchViews = new BranchPagerAdapter(views);
		branchPager.setAdapter(branchViews);
		// The initial page is set before the listener is attached, so it doesn't fire
		// onBranchSelected.
		branchPager.setCurrentItem(index);
		branchPager.setOnPageChangeListener(new BranchPageChangeListener(this,
				shown));
	}

	public void setOnBranchSelectedListener(OnBranchSelectedListener listener) {
		branchSelectedListener = listener;
	}

	public interface OnBranchSelectedListener {
		public void onBranchSelected(BranchLocation branch);
	}

	/**
	 * Serves the prebuilt views. instantiateItem returns the view itself as the page key, which is
	 * why isViewFromObject compares identity.
	 */
	public class BranchPagerAdapter extends PagerAdapter {
		/**
		 * Position indexes this list and the branch list the page listener reads in the same
		 * order.
		 */
		public List<View> views;

		public BranchPagerAdapter(List<View> views) {
			this.views = views;
		}

		public int getCount() {
			return views.size();
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		/**
		 * Removes the same prebuilt view, so instantiateItem can add it back when the page returns
		 * within the offscreen limit.
		 */
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		public void finishUpdate(View container) {

		}
	}

	@SuppressLint("NewApi")
	class BranchInfoView extends LinearLayout {
		View infoView;
		// enclosing popup, used by the click listeners
		final BranchInfoPopupWindow popup = BranchInfoPopupWindow.this;

		public BranchInfoView(Context context) {
			super(context);
			initView(context);
		}

		public BranchInfoView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initView(context);
		}

		public BranchInfoView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView(context);
		}

		public void initView(Context context) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated with no parent, so the root's layout attributes from XML give way to the
			// params passed to addView.
			infoView = inflater.inflate(R.layout.banch_popu_info, null);
			addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
		}

		/**
		 * The contact and complaint fields are hidden when empty. The logo keeps its layout
		 * default when there is no company or no matching resource (resid 0).
		 */
		public void bindBranch(final BranchLocation branch) throws Exception {
			TextView branchName;
			TextView branchAddr;
			CircleImageView logo;
			TextView distance;
			TextView official;
			TextView complain;
			LinearLayout phone;

			logo = (CircleImageView) infoView.findViewById(R.id.banch_logo);
			branchName = (TextView) infoView
					.findViewById(R.id.branch_name_txt);
			branchAddr = (TextView) infoView.findViewById(R.id.banch_addr);
			distance = (TextView) infoView.findViewById(R.id.banch_distance);
			official = (TextView) infoView.findViewById(R.id.banch_official);
			complain = (TextView) infoView.findViewById(R.id.banch_complain);
			phone = (LinearLayout) infoView
					.findViewById(R.id.banch_telephone);

			// getBranchCom is used as the company code for the logo lookup.
			if (branch.getBranchCom() != null) {
				int resid = CompanyLogoResolver.getLogoResId(
						activity.getResources(), branch.getBranchCom());
				if (resid != 0) logo.setImageResource(resid);
			}
			branchName.setText(branch.getBranchName());
			branchAddr.setText(branch.getAddress());

			if (!TextUtils.isEmpty(branch.getLinkman())) {
				official.setVisibility(View.VISIBLE);
				official.setText(branch.getLinkman());
			} else {
				official.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(branch.complainPhone)) {
				complain.setVisibility(View.VISIBLE);
				complain.setText(branch.complainPhone);
			} else {
				complain.setVisibility(View.GONE);
			}

			// "##0.00" always shows two decimals and at least one integer digit, so 500 m shows as
			// "0.50km".
			DecimalFormat df = new DecimalFormat("##0.00");
			// Distance is in metres, floored, then shown in km with two decimals. For example,
			// 1234.7 becomes 1234, which shows as "1.23km".
			double d = Math.floor(branch.getDistance()) / 1000.0;
			String str = df.format(d);
			distance.setText(str + "km");

			// New listeners are attached on every bind, each given this view and either the branch
			// or the linkman field.
			phone.setOnClickListener(new BranchPhoneClickListener(this, branch));
			official.setOnClickListener(new BranchNameClickListener(this, official));
			complain.setOnClickListener(new BranchMobileClickListener(this, branch));
		}
	}

}
