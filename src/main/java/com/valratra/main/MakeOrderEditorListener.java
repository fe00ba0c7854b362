package com.valratra.main;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class MakeOrderEditorListener implements TextView.OnEditorActionListener{
    final MakeOrderActivity activity;

    MakeOrderEditorListener(MakeOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        // event is null for IME actions. Returning true consumes the send or Enter; a key sends
        // on its down event only, not again on its up event.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            flag = true;
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                activity.checkAndSend();
        }
        return flag;
    }
}
