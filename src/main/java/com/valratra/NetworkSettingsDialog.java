/*
 * Dialog whose positive button opens the system Wi-Fi settings screen. The screen is started from
 * a context passed in separately from the one the dialog is built with.
 */
package com.valratra;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.valratra.main.common.BaseDialog;

class NetworkSettingsDialog extends BaseDialog { 
    final private   Context settingsContext;
    
     NetworkSettingsDialog(EkdApplication application,Context context, Context settingsContext) {
        super(context);
        this.settingsContext=settingsContext;
    }

    @Override
    protected void onPositiveClick() {
        Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
        settingsContext.startActivity(i);
    }
}
