package com.valratra.host;

import android.app.Activity;
import android.app.ComponentCaller;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.valratra.EkdApplication;
import com.valratra.bean.UserInfo;
import com.valratra.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Steps every area's tests share: a signed-in user, the main looper, started activities, setup posts. */
public final class Host {
    private Host() {
    }

    /**
     * Logs the phone in at the backend stand-in and stores the session as LoginRequestCallback does: user id,
     * UUID and token in the prefs ("ekd_user_pref"), and the login's user info. Returns the server's user.
     */
    public static Map<String, Object> signIn(String phone) {
        Map<String, Object> login = HostRunner.server().login(phone);
        EkdApplication.setUserId(phone);
        EkdApplication.setUuid((String) login.get("UUID"));
        EkdApplication.setSessionToken((String) login.get("session_token"));
        UserInfo info = new UserInfo();
        info.userId = phone;
        info.UUID = (String) login.get("UUID");
        info.session_token = (String) login.get("session_token");
        info.imgUrl = (String) login.get("imgUrl");
        EkdApplication.setUserInfo(info);
        return login;
    }

    /** Posts form fields straight to the server as the signed-in user (setup only); returns the body. */
    public static String post(Map<String, Object> user, String endpoint, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder("session_token=" + user.get("session_token") + "&UUID=" + user.get("UUID"));
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append('&').append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(HostRunner.server().getBaseUrl() + "api/" + endpoint)
                .openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    /** Runs the main looper's due tasks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (HTTP and workers answer on other threads), at most 10 s. */
    public static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            pause();
        }
    }

    /** Lets pending background work settle (about 300 ms) when nothing visible is expected to change. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            idle();
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next activity the app asked to start (any screen), or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next started activity (HTTP and workers running meanwhile). */
    public static Intent awaitStarted(String what) {
        Intent[] found = new Intent[1];
        await(what, () -> (found[0] = nextStarted()) != null);
        return found[0];
    }

    /** Forgets the activities asked for so far. */
    public static void drainStarted() {
        while (nextStarted() != null) {
            // not the caller's concern
        }
    }

    /**
     * A returning user's tab host (past the guide), showing the tab behind the button; what it started so far
     * (for a result too) is forgotten. Sign the user in first.
     */
    public static MainActivity tabHost(int button) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Common", 0).edit().putString("first_enter", "0").commit();
        MainActivity main = start(MainActivity.class);
        main.findViewById(button).performClick();
        idle();
        ShadowActivity shadow = Shadow.extract(main); // shadowOf(main) expects Robolectric's own tab shadow
        while (nextStarted() != null || shadow.getNextStartedActivityForResult() != null) {
            // not the caller's concern
        }
        return main;
    }

    /** Builds and sets up the activity for the intent, then runs the main looper. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    /**
     * Hands a result to a tab's activity as ActivityThread does: to the tab host, addressed to the tab's embedded
     * id. (Robolectric records no child for a start from a tab, and its receiveResult takes a path that skips
     * ActivityGroup's dispatch to the child.)
     */
    public static void deliverToTab(Activity tabHost, Activity tab, int requestCode, int resultCode, Intent data) {
        String who = ReflectionHelpers.getField(tab, "mEmbeddedID");
        ReflectionHelpers.callInstanceMethod(Activity.class, tabHost, "dispatchActivityResult",
                ClassParameter.from(String.class, who), ClassParameter.from(int.class, requestCode),
                ClassParameter.from(int.class, resultCode), ClassParameter.from(Intent.class, data),
                ClassParameter.from(ComponentCaller.class, null), ClassParameter.from(String.class, "ACTIVITY_RESULT"));
        idle();
    }

    /** The text of the TextView with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
