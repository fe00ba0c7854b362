/*
 * Click handler for the advert slider of ExpressDetialActivity. The tapped slide's index picks a
 * link from the banner, and that link goes under the key "url" to WebBrowserActivity.
 */
package com.valratra.main;

import android.os.Bundle;

import com.ab.view.sliding.AbSlidingPlayView;
import com.valratra.bean.AdBanner;
import com.valratra.main.common.CommonUtils;

/** Opens the link of the tapped advert in the app's browser. */
class ExpressDetialBannerClickListener implements AbSlidingPlayView.AbOnItemClickListener {
  final ExpressDetialActivity activity;
  private final AdBanner adBanner;

  ExpressDetialBannerClickListener(ExpressDetialActivity activity, AdBanner adBanner) {
    this.activity = activity;
    this.adBanner = adBanner;
  }

  @Override
  public void onClick(int position) {
    // ad_item_links holds one link per advert image, in the same order.
    Bundle bundle = new Bundle();
    // position must be less than the size of ad_item_links, or get throws.
    bundle.putString("url", adBanner.ad_item_links.get(position));
    CommonUtils.startActivityWithExtras(activity, WebBrowserActivity.class, bundle, false);
  }
}
