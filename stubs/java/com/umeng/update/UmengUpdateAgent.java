// Stand-in for Umeng update UmengUpdateAgent: every check answers "no update" (status 1) to the update listener,
// on the main looper after the call returns, as the service answers later; no update dialog ever shows.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static UmengUpdateListener updateListener;

    /**
     * Ignored here; the SDK, once this is set, reports status 2 off wifi instead of checking.
     */
    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    // No update is offered, so no dialog shows and no button of it is pressed.
    public static void setDialogListener(UmengDialogButtonListener listener) {
    }

    public static void update(Context context) {
        answerNoUpdate();
    }

    public static void forceUpdate(Context context) {
        answerNoUpdate();
    }

    public static void showUpdateDialog(Context context, UpdateResponse updateResponse) {
    }

    private static void answerNoUpdate() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (updateListener != null) updateListener.onUpdateReturned(1, null);
        });
    }
}
