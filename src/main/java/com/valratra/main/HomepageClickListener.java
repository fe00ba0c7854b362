/*
 * Click handler of CompanyInfoActivity that hands the company website to any app that can view it.
 */
package com.valratra.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valratra.bean.ExpressCompany;

/** Opens the company's web site in the browser. */
class HomepageClickListener implements View.OnClickListener {
  final CompanyInfoActivity activity;
  private final ExpressCompany company;

  HomepageClickListener(CompanyInfoActivity activity, ExpressCompany company) {
    this.activity = activity;
    this.company = company;
  }

  @Override
  public void onClick(View v) {
    // Same as the homepage button of the tracking detail.
    Intent intent = new Intent(Intent.ACTION_VIEW);
    // The website text must be a full URL with a scheme for a browser to accept the intent.
    intent.setData(Uri.parse(company.getWebsite()));
    activity.startActivity(intent);
  }
}
