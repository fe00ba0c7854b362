/*
 * Updates AddAddrActivity's length counter as content is typed. The text is recorded on each
 * change, and its length is then shown over 50, so seven characters show as "7/50".
 */
package com.valratra.main;

import android.text.Editable;
import android.text.TextWatcher;

/** Text watcher callback when text was changed. */
class CountTextWatcher implements TextWatcher {
  private CharSequence text;

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    this.text = s;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    activity.lengthView.setText(text.length() + "/" + 50);
  }
  final AddAddrActivity activity;

  CountTextWatcher(AddAddrActivity activity) {
    this.activity = activity;
  }
}
