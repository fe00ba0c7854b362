/*
 * Handles a tap on a company row: it either returns the company to the calling screen or opens the
 * company's detail screen.
 */
package com.valratra.main.adapter;

import android.content.Intent;
import android.view.View;

import com.valratra.EkdApplication;
import com.valratra.bean.ExpressCompany;
import com.valratra.main.CompanyInfoActivity;

/** listener for company */
class CompanyClickListener implements View.OnClickListener {
    final CompanyAdapter adapter;
	private final ExpressCompany company;

	CompanyClickListener(CompanyAdapter companyAdapter,
			ExpressCompany company) {
		this.adapter = companyAdapter;
		this.company = company;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// In offline mode, the hosting activity finishes with result code 1 and the extras com
		// (the company code) and option "company". Otherwise CompanyInfoActivity opens with the
		// whole company as an extra.
		if(EkdApplication.getInstance().isOfflineMode()) {
			//离线模式下返回所选公司
			Intent intent = new Intent();
			intent.putExtra("com", company.getCode());
			intent.putExtra("option", "company");
			adapter.activity.setResult(1, intent);
			adapter.activity.finish();
		} else {
			Intent intent = new Intent(adapter.context, CompanyInfoActivity.class);
			//填充数据
			intent.putExtra("company", company);
			adapter.context.startActivity(intent);
		}
	}

}
