/*
 * Signs a user in, can overwrite the stored avatar URL, and opens the main tab host on the Me tab.
 * It keeps both the host and the Me child activity for tests to drive. It also drains
 * started-for-result intents from both the shadow and the Host records.
 */
package com.valratra.user;

import android.app.Activity;
import android.content.Intent;

import com.valratra.EkdApplication;
import com.valratra.bean.UserInfo;
import com.valratra.host.Host;
import com.valratra.main.MainActivity;
import com.valratra.main.R;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** A signed-in user (logged in at the stand-in, stored as the login callback stores it) on the Me tab. */
final class MeTab {
    final MainActivity main;
    final MeManagerActivity me;

    private MeTab(MainActivity main) {
        this.main = main;
        // Takes whichever child the tab host's LocalActivityManager shows at construction, so the
        // Me tab must already be selected, as open does.
        this.me = (MeManagerActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    /** Logs the phone in at the stand-in, keeps the session and user info as the app does, opens the Me tab. */
    static MeTab open(String phone) {
        return open(phone, null);
    }

    /** As open(phone), with this avatar URL in the stored user info instead of the login's. */
    static MeTab open(String phone, String imgUrl) {
        Host.signIn(phone);
        // The override is stored before the tab host opens, so the Me screen reads the given URL
        // when it is created.
        if (imgUrl != null) {
            UserInfo info = EkdApplication.getUserInfo();
            info.imgUrl = imgUrl;
            EkdApplication.setUserInfo(info);
        }
        return new MeTab(Host.tabHost(R.id.ll_btn_more));
    }

    /** Hands a result for the Me tab to the tab host, addressed to its child "more", as ActivityThread does. */
    void deliverResult(int requestCode, int resultCode, Intent data) {
        Host.deliverToTab(main, me, requestCode, resultCode, data);
    }

    /** The intent the app asked to start for a result next, or null (both records of it are taken). */
    static IntentForResult nextForResult(Activity any) {
        // The same start is also recorded where Host.nextStarted reads it. Taking that record too
        // keeps a later nextStarted from returning this intent again.
        IntentForResult next = ((ShadowActivity) Shadow.extract(any)).getNextStartedActivityForResult();
        if (next != null) {
            Host.nextStarted();
        }
        return next;
    }
}
