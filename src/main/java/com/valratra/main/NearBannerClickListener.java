/*
 * Opens the link of a tapped banner ad in WebBrowserActivity.
 */
package com.valratra.main;

import android.os.Bundle;

import com.ab.view.sliding.AbSlidingPlayView;
import com.valratra.bean.OnlineParams;
import com.valratra.main.common.CommonUtils;

class NearBannerClickListener implements AbSlidingPlayView.AbOnItemClickListener {
    final NearActivity activity;
    private final OnlineParams params;

    NearBannerClickListener(NearActivity activity, OnlineParams params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onClick(int position) {
        // The clicked position indexes ad_item_links directly, so banner slide 0 opens the first
        // link. The list must hold an entry for every slide.
        final String url = params.ad_item_links.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        CommonUtils.startActivityWithExtras(activity, WebBrowserActivity.class, bundle, false);
    }
}
