/*
 * Click listener that asks the activity's title bar to show popupContent as a pop-up window
 * anchored to anchorView.
 */
package com.valratra.main;

import android.view.View;
import android.widget.TextView;

class QueryOrderPopupClickListener implements View.OnClickListener {
    final MyQueryOrderActivity activity;
    private final TextView anchorView;
    private final View popupContent;

    QueryOrderPopupClickListener(MyQueryOrderActivity activity, TextView anchorView, View popupContent) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.popupContent = popupContent;
    }

    @Override
    public void onClick(View v) {
        activity.titleBar.showWindow(anchorView, popupContent, true);
    }
}
