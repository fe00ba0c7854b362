package com.valratra.user;

import android.app.Activity;
import android.app.Application;
import android.app.ComponentCaller;
import android.content.Intent;
import android.os.Looper;

import com.valratra.EkdApplication;
import com.valratra.bean.UserInfo;
import com.valratra.host.HostRunner;
import com.valratra.main.MainActivity;
import com.valratra.main.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A signed-in user (logged in at the stand-in, stored as the login callback stores it) on the Me tab. */
final class MeTab {
    final MainActivity main;
    final MeManagerActivity me;

    private MeTab(MainActivity main) {
        this.main = main;
        main.findViewById(R.id.ll_btn_more).performClick();
        idle();
        this.me = (MeManagerActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    /** Logs the phone in at the stand-in, keeps the session and user info as the app does, opens the Me tab. */
    static MeTab open(String phone) {
        return open(phone, null);
    }

    /** As open(phone), with this avatar URL in the stored user info instead of the login's. */
    static MeTab open(String phone, String imgUrl) {
        Map<String, Object> login = HostRunner.server().login(phone);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Common", 0).edit().putString("first_enter", "0").commit();
        EkdApplication.setUserId(phone);
        EkdApplication.setUuid((String) login.get("UUID"));
        EkdApplication.setSessionToken((String) login.get("session_token"));
        UserInfo info = new UserInfo();
        info.userId = phone;
        info.imgUrl = imgUrl != null ? imgUrl : (String) login.get("imgUrl");
        EkdApplication.setUserInfo(info);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        while (nextStarted() != null || nextForResult(main) != null) {
            // what the other tabs started is not this test's concern
        }
        return new MeTab(main);
    }

    /**
     * Hands a result for the Me tab to the tab host, addressed to its child "more", as ActivityThread does.
     * (Robolectric records no child for a start from a tab, and its receiveResult takes a path that skips
     * ActivityGroup's dispatch to the child.)
     */
    void deliverResult(int requestCode, int resultCode, Intent data) {
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "dispatchActivityResult",
                ClassParameter.from(String.class, "more"), ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data),
                ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
    }

    /** The intent the app asked to start next, or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The intent the app asked to start for a result next, or null (both records of it are taken). */
    static IntentForResult nextForResult(Activity any) {
        IntentForResult next = ((ShadowActivity) Shadow.extract(any)).getNextStartedActivityForResult();
        if (next != null) {
            nextStarted();
        }
        return next;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (up to 10 s) for worker threads and HTTP, running the main looper, until the state shows. */
    static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
