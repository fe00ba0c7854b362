/*
 * Click handler of CompanyInfoActivity that passes the company's telephone number to
 * PhoneUtils.callPhone.
 */
package com.valratra.main;

import android.view.View;

import com.valratra.bean.ExpressCompany;
import com.valratra.main.common.PhoneUtils;

/** Calls the company's service number. */
class ExpressPhoneClickListener implements View.OnClickListener {
  final CompanyInfoActivity activity;
  private final ExpressCompany company;

  ExpressPhoneClickListener(CompanyInfoActivity activity, ExpressCompany company) {
    this.activity = activity;
    this.company = company;
  }

  @Override
  public void onClick(View v) {
    // The number is read from the company when the click happens.
    PhoneUtils.callPhone(activity, company.getTelephone());
  }
}
