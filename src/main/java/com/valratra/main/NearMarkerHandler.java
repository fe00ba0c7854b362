/*
 * A Handler on the creating thread's Looper that lets NearActivity add map markers from messages.
 * Only what == 1 is handled: its obj is cast to MarkerOptions and passed to addMarker.
 */
package com.valratra.main;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps2d.model.MarkerOptions;

class NearMarkerHandler extends Handler {
    final NearActivity activity;

    NearMarkerHandler(NearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1:
                final MarkerOptions option = (MarkerOptions) msg.obj;
                activity.addMarker(option);
                break;
        }
    }

}
