/*
 * Opens QueryOrderTabActivity with the extra action set to "handquery", the manual-entry mode,
 * when the hand-query button is clicked.
 */
package com.valratra.main;

import android.os.Bundle;
import android.view.View;

import com.valratra.main.common.CommonUtils;

class QueryByHandClickListener implements View.OnClickListener {
    final MyQueryOrderActivity activity;

    QueryByHandClickListener(MyQueryOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("action", "handquery");
        CommonUtils.startActivityWithExtras(activity, QueryOrderTabActivity.class, bundle, false);
    }
}
