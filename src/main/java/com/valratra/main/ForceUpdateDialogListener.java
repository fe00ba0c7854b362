/*
 * Reacts to the button chosen in the Umeng update dialog. Status 5 does nothing. Any other status
 * shows the force-update message and then exits the whole app through ActivityStack.
 */
package com.valratra.main;

import android.widget.Toast;

import com.valratra.ActivityStack;
import com.umeng.update.UmengDialogButtonListener;

class ForceUpdateDialogListener implements UmengDialogButtonListener {
    final MainActivity activity;

    ForceUpdateDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int status) {
        switch (status) {
            case 5:
                break;
            default:
                Toast.makeText(activity, activity.getString(R.string.force_update_msg), Toast.LENGTH_SHORT).show();
                ActivityStack.getInstance().exitApp();
        }
    }
}
