/*
 * Shows the delete_com view while the watched text is non-empty and hides it with GONE, which also
 * frees its layout space, once the text is empty. The check runs on every change, so deleting the
 * last character hides the view at once.
 */
package com.valratra.main;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Text watcher callback when text was changed. */
class ComTextWatcher implements TextWatcher {
  final QueryOrderTabActivity activity;

  ComTextWatcher(QueryOrderTabActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    String text = s.toString();
    if (text != null && !"".equals(text)) {
      activity.findViewById(R.id.delete_com).setVisibility(View.VISIBLE);
    } else {
      activity.findViewById(R.id.delete_com).setVisibility(View.GONE);
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

}
