package com.valratra.main;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** A listener responding when return key was clicked on. */
class OrderNumberEditorListener implements TextView.OnEditorActionListener {
  final OrderDetailActivity activity;

  OrderNumberEditorListener(OrderDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    // Fires on the search action or an Enter key event. The event is null for plain IME actions,
    // hence the check.
    if (actionId == EditorInfo.IME_ACTION_SEARCH
        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
      // A key acts on its down event only, and its up event is just consumed.
      if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
        return true;
      }
      // An empty number shows a toast and sends no query.
      if(!TextUtils.isEmpty(activity.queryNumberText.getText().toString())) {
        try {
          activity.updateOrderInfo(activity.queryNumberText.getText().toString());
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else {
        activity.showToast("请输入运单号！");
      }
      // Returning true consumes the action so no default handling follows.
      return true;
    }

    return false;
  }
}
