/*
 * Shows express companies in a sectioned list. Collected companies come first under one "*"
 * header, and the rest are grouped by the first character of their letter field. rebuildSections
 * derives the display list, the count of leading collected rows and the caller-owned sectionIndex
 * and sectionTitles from sourceList. getView repeats the same previous-row comparison to decide
 * which rows show a header. Each bound row gets fresh listeners: CompanyClickListener opens or
 * returns the company, and CompanyCollectListener toggles its collected flag through
 * databaseHelper.
 */
package com.valratra.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valratra.bean.ExpressCompany;
import com.valratra.main.R;
import com.valratra.main.common.CompanyLogoResolver;
import com.valratra.main.common.ExpressDatabaseHelper;
import com.valratra.main.view.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 公司信息Adapter.
 * 
 */
public class CompanyAdapter extends BaseAdapter {

	/**
	 * Sections are built at once, so sectionIndex and sectionTitles must be non-null.
	 * sectionTitles also needs a slot for every company, because entries are written by row
	 * position.
	 */
	public CompanyAdapter(List<ExpressCompany> sourceList,
			Activity activity, Context context,
			HashMap<String, Integer> sectionIndex, String[] sectionTitles,
			ExpressDatabaseHelper databaseHelper) {
		super();
		this.sourceList = sourceList;
		this.activity = activity;
		this.context = context;
		this.sectionIndex = sectionIndex;
		this.sectionTitles = sectionTitles;
		this.resources = context.getResources();
		this.databaseHelper = databaseHelper;
		rebuildSections();
	}
	
	/**
	 * Replaces the input and rebuilds the derived list and sections. It does not notify the list
	 * view, so the caller must trigger the refresh.
	 */
	public void setSourceList(List<ExpressCompany> sourceList) {
		this.sourceList = sourceList;
		rebuildSections();
	}

	public boolean isCheckable() {
		return checkable;
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}

	Context context;
	private List<ExpressCompany> sourceList;
	private List<ExpressCompany> companies;
	Activity activity;
	/**
	 * Number of leading rows in companies that were collected when sections were last built;
	 * getView treats those positions as the collected block.
	 */
	private int collectedCount;
	/**
	 * Caller-owned map from a section key ("*" or an upper-case initial) to the first row of that
	 * section. It is cleared and refilled on every rebuild with a non-empty source.
	 */
	private HashMap<String, Integer> sectionIndex;
	/**
	 * Caller-owned array indexed by row: a row that starts a section holds its key, and every
	 * other row holds null.
	 */
	private String[] sectionTitles;
	private Resources resources;
	protected ExpressDatabaseHelper databaseHelper;
	private boolean checkable;
	/**
	 * Puts collected companies first, then the rest in source order. Also records the first row of
	 * each new initial letter. A null or empty source leaves companies as it was, null on first
	 * build, so getCount is 0. Otherwise the old sections are dropped first.
	 */
	public void rebuildSections() {
		if (sourceList != null && sourceList.size() > 0) {
			sectionIndex.clear();
			Arrays.fill(sectionTitles, null);
			companies = new ArrayList<ExpressCompany>();
			List<ExpressCompany> collectionCompanies = new ArrayList<ExpressCompany>();
			for (ExpressCompany company : sourceList) {
				if (company != null && company.isIscollection()) {
					collectionCompanies.add(company);
				} else {
					companies.add(company);
				}
			}

			if (collectionCompanies.size() > 0) {
				sectionIndex.put("*", 0);
				sectionTitles[0] = "*";
				collectedCount  = collectionCompanies.size();
			} else {
				collectedCount = 0;
			}
			companies.addAll(0, collectionCompanies);
			// Example: one collected company X and others with letters "bj", "bx" and "cd" give
			// companies [X, bj, bx, cd]. The result is sectionIndex {*=0, B=1, C=3} and
			// sectionTitles [*, B, null, C].
			for (int i = collectionCompanies.size(); i < companies.size(); i++) {
				String alpha = firstLetter(companies.get(i).getLetter());
				String lastAlpha = " ";
				int last = i - 1;
				// When the previous row is collected, lastAlpha stays a space, which no initial
				// equals, so the first non-collected row always opens a section.
				if (last >= 0 && !companies.get(last).isIscollection()) {
					lastAlpha = firstLetter(companies.get(last).getLetter());
				}

				if (!lastAlpha.equals(alpha)) {
					alpha = firstLetter(companies.get(i).getLetter());
					sectionIndex.put(alpha, i);
					sectionTitles[i] = alpha;
				}
			}
		}

	}

	@Override
	public int getCount() {
		return companies != null && companies.size() > 0 ? companies.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (companies != null && companies.size() > 0) ? companies
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ExpressCompany company = companies.get(position);
		CompanyViewHolder container = null;
		if (company == null) {
			convertView = null;
		} else {
			if (convertView == null) {
				container = new CompanyViewHolder();
				convertView = View.inflate(context,
						R.layout.item_company_list, null);
				container.container = (LinearLayout) convertView.findViewById(R.id.ll_express_company);
				container.logo = (CircleImageView) convertView
						.findViewById(R.id.express_logo);
				container.nameView = (TextView) convertView
						.findViewById(R.id.express_name);
				container.phoneView = (TextView) convertView.findViewById(R.id.express_telephone);
				container.alphaView = (TextView) convertView.findViewById(R.id.alpha);
				container.checkView = (ImageView) convertView.findViewById(R.id.express_check);
				convertView.setTag(container);
			} else {
				container = (CompanyViewHolder) convertView.getTag();
			}

			if (company.getCode() != null) {
				int res = CompanyLogoResolver.getLogoResId(resources, company.getCode());
				if(res != 0) {
					container.logo.setImageResource(res);
				}
			}

			container.nameView.setText(company.getName());
			container.phoneView.setText(company.getTelephone());
			container.alphaView.setText(company.getLetter());
			String alpha = "";
			// Only row 0 of the collected block shows the "* 收藏快递" header; later collected rows
			// hide it.
			if (collectedCount > 0 && position < collectedCount) {
				if(position == 0) {
					container.alphaView.setVisibility(View.VISIBLE);
					container.alphaView.setText("* 收藏快递");
				} else {
					container.alphaView.setVisibility(View.GONE);
				}
			} else {
				alpha = firstLetter(company.getLetter());
				String lastAlpha = " ";
				int last = position - 1;
				// Same rule as rebuildSections: a header shows when this row's initial differs
				// from that of the previous non-collected row.
				if (last >= 0 && !companies.get(last).isIscollection()) {
					lastAlpha = firstLetter(companies.get(last).getLetter());
				}
				if (lastAlpha.equals(alpha)) {
					container.alphaView.setVisibility(View.GONE);
				} else {
					container.alphaView.setVisibility(View.VISIBLE);
					container.alphaView.setText(alpha);
				}
			}

			if(checkable) {
				container.checkView.setVisibility(View.VISIBLE);
				if (company.isIscollection()) {
					container.checkView.setImageResource(R.drawable.bg_collectioned_f);
				} else {
					container.checkView.setImageResource(R.drawable.bg_collectioned);
				}
			} else {
				container.checkView.setVisibility(View.GONE);
			}
			

			// Listeners are created on every bind, so a recycled row acts on the company it now
			// shows, not the one it was first built for.
			container.checkView.setOnClickListener(
					new CompanyCollectListener(this, company, container));

			container.container.setOnClickListener(
					new CompanyClickListener(this, company));
		}
		return convertView;
	}

	/**
	 * Returns the upper-cased first character, or null for a null or empty letter. Callers compare
	 * with lastAlpha.equals, which is false for null, so such a row always shows a header.
	 */
	private String firstLetter(String letter) {
		String alpha = null;
		if (letter != null && letter.length() != 0) {
			alpha = letter.substring(0, 1).toUpperCase();
		}
		return alpha;
	}

	/**
	 * 快递公司
	 */
	class CompanyViewHolder {

		/** The logo. */
		CircleImageView logo;

		TextView nameView;
		
		TextView phoneView;
		
		TextView alphaView;
		
		LinearLayout container;
		
		ImageView checkView;

	}
}
