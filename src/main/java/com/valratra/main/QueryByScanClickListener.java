/*
 * Opens QueryOrderTabActivity with the extra action set to "scanquery" when the scan-query button
 * is clicked.
 */
package com.valratra.main;

import android.os.Bundle;
import android.view.View;

import com.valratra.main.common.CommonUtils;

class QueryByScanClickListener implements View.OnClickListener {

    final MyQueryOrderActivity activity;

    QueryByScanClickListener(MyQueryOrderActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "scanquery");
        CommonUtils.startActivityWithExtras(activity, QueryOrderTabActivity.class, bundle, false);
    }

}
