package com.valratra.main;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LocationSearchEditorListener implements TextView.OnEditorActionListener {
    final LocationSearchActivity activity;

    LocationSearchEditorListener(LocationSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        boolean flag = false;
        // event is null for IME actions, so the Enter check guards it.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            flag = true;
            // keyword is taken from the box before searchPoi runs; a key searches on its down
            // event only, not again on its up event.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                activity.keyword = activity.filterEdit.getText().toString();
                activity.searchPoi(activity.searchPoi);
            }
        }
        return flag;
    }
}
