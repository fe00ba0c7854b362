/*
 * Toggles a company's collected flag on the shared ExpressCompany object and stores it as "Y" or
 * "N", by company code, through the adapter's databaseHelper. It also swaps the icon in the bound
 * row's holder directly.
 */
package com.valratra.main.adapter;

import android.view.View;

import com.valratra.bean.ExpressCompany;
import com.valratra.main.R;

/** listener for company */
class CompanyCollectListener implements View.OnClickListener {
    final CompanyAdapter adapter;
	private final ExpressCompany company;
	private final CompanyAdapter.CompanyViewHolder holder;

	CompanyCollectListener(CompanyAdapter companyAdapter, ExpressCompany company,
			CompanyAdapter.CompanyViewHolder container) {
		this.adapter = companyAdapter;
		this.company = company;
		this.holder = container;
	}

	@Override
	public void onClick(View v) {
		// No notifyDataSetChanged or rebuild follows, so the row keeps its place in the list until
		// rebuildSections runs again.
		if (company.isIscollection()) {
			company.setIscollection(false);
			adapter.databaseHelper.updateIsCollection(company.getCode(), "N");
			holder.checkView.setImageResource(R.drawable.bg_collectioned);
		} else {
			holder.checkView.setImageResource(R.drawable.bg_collectioned_f);
			company.setIscollection(true);
			adapter.databaseHelper.updateIsCollection(company.getCode(), "Y");
		}
	}
}
