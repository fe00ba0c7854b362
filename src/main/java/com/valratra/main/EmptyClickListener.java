/*
 * Ignores every click on the view this listener is set on, so a click there has no effect.
 */
package com.valratra.main;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
  final SelectPicPopupWindow window;

  EmptyClickListener(SelectPicPopupWindow window) {
    this.window = window;
  }

  @Override
  public void onClick(View v) {
    // DO NOTHING
  }
}
