package com.valratra.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.valratra.host.HostRunner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issues 7 and 8: a signed-in user on the query tab of the tab host. */
final class QueryHost {
    final MainActivity main;
    final QueryOrderTabActivity tab;

    private QueryHost(MainActivity main) {
        this.main = main;
        main.findViewById(R.id.ll_btn_order).performClick();
        idle();
        this.tab = (QueryOrderTabActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    /** Signs the phone in through the stand-in (stored as the login callback stores it) and opens the query tab. */
    static QueryHost open(String phone) {
        Map<String, Object> login = HostRunner.server().login(phone);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Common", 0).edit().putString("first_enter", "0").commit();
        app.getSharedPreferences("ekd_user_pref", 0).edit()
                .putString("userId", phone)
                .putString("UUID", (String) login.get("UUID"))
                .putString("session_token", (String) login.get("session_token")).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        QueryHost host = new QueryHost(main);
        while (nextStarted() != null) {
            // what the start asked for so far is not under test
        }
        return host;
    }

    /** Types the number and clicks "query". */
    void query(String number) {
        ((TextView) tab.findViewById(R.id.query_nu)).setText(number);
        tab.findViewById(R.id.query_submit).performClick();
    }

    /** Hands a result to the query tab as Android does: to the tab host, addressed to the tab's activity. */
    void deliver(int requestCode, int resultCode, Intent data) {
        String who = ReflectionHelpers.getField(tab, "mEmbeddedID");
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "dispatchActivityResult",
                ClassParameter.from(String.class, who), ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data),
                ClassParameter.from(android.app.ComponentCaller.class, null), ClassParameter.from(String.class, "result"));
        idle();
    }

    /** The next activity the app asked to start (any screen), or null. */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next started activity (HTTP and workers running meanwhile). */
    static Intent awaitStarted(String what) {
        Intent[] found = new Intent[1];
        await(what, () -> (found[0] = nextStarted()) != null);
        return found[0];
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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
