/*
 * Checks that a session the server has expired logs the user out on both request paths. The
 * asynchronous path is the code request from the change-number screen. The synchronous path is
 * RequestHelper.postCheckSession called from a worker thread. Either way the test expects the
 * session-timeout toast, the splash screen started, the stored userId, UUID and token cleared, and
 * the cached user info reset. assertLoggedOut holds those shared checks.
 */
package com.valratra.user;

import android.widget.EditText;

import com.valratra.EkdApplication;
import com.valratra.bean.MyQueryListRequest;
import com.valratra.host.Host;
import com.valratra.host.HostRunner;
import com.valratra.main.R;
import com.valratra.main.common.Constants;
import com.valratra.main.request.RequestHelper;
import com.valratra.server.BackendServer;
import com.valratra.view.introduce.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import static com.valratra.host.Host.await;
import static com.valratra.host.Host.idle;
import static com.valratra.host.Host.nextStarted;
import static com.valratra.user.Session.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Issue 3: a request with a session the server no longer knows logs the user out. */
@RunWith(HostRunner.class)
public class SessionExpiryTest {
    private final BackendServer server = HostRunner.server();

    /**
     * Each value is expected to be "", since pref returns that for a key that is missing or blank.
     */
    private static void assertLoggedOut() {
        assertEquals("", pref("userId"));
        assertEquals("", pref("UUID"));
        assertEquals("", pref("session_token"));
        assertNull("the cached user info is gone", EkdApplication.getUserInfo().userId);
    }

    /** The body of a synchronous post, made on a worker thread as the list loaders make it. */
    private static String postFromWorker() throws InterruptedException {
        // The AtomicReference carries the body out of the worker; join before get makes the
        // worker's write visible.
        AtomicReference<String> body = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                body.set(RequestHelper.postCheckSession(new MyQueryListRequest("", "2", "10"), Constants.KDITEMS_URL).readString());
            } catch (Exception e) {
                // Keeps the exception text as the result, so a failure shows in the assertion
                // instead of the thread dying unseen.
                body.set(e.toString());
            }
        });
        worker.start();
        worker.join();
        // The worker may post logout work to the main thread, so the looper is run before the
        // caller asserts.
        idle();
        return body.get();
    }

    @Test
    public void staleSessionOnAnAsyncRequestReturnsToTheSplash() {
        String phone = "13800000311";
        Host.signIn(phone);
        server.expireSession(phone);
        // The change screen is built directly, as no navigation is under test here.
        UserUpdaeMobileActivity change = Robolectric.buildActivity(UserUpdaeMobileActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.r_input_number)).setText("13800000312");
        change.findViewById(R.id.code_btn).performClick();

        await("the logout", () -> change.isFinishing());
        idle();
        assertEquals(change.getString(R.string.session_timeout), ShadowToast.getTextOfLatestToast());
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertLoggedOut();
        // The expired session also stopped the server from making a code for the new number.
        assertNull("no code for the new number", server.lastCode("13800000312"));
    }

    @Test
    public void staleSessionOnASyncRequestReturnsToTheSplash() throws Exception {
        String phone = "13800000313";
        Host.signIn(phone);
        UserSettingActivity open = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // Before expiry a list request answers with status "0", and nothing is started.
        assertTrue("a current session is served", postFromWorker().contains("\"status\":\"0\""));
        assertNull("and stays", nextStarted());

        server.expireSession(phone);
        // After expiry the raw answer with the server's session marker still reaches the caller
        // while the logout happens on the main thread.
        assertTrue("the caller still gets the answer", postFromWorker().contains(BackendServer.SESSION_MARKER));
        // The screen that is open when the logout happens is finished.
        assertTrue(open.isFinishing());
        assertEquals(open.getString(R.string.session_timeout), ShadowToast.getTextOfLatestToast());
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertLoggedOut();
    }
}
