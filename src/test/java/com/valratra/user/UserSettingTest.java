/*
 * Tests the settings screen: the version label, the masked number, and the help badge that goes
 * once help is opened. It also covers log out back to the splash and the update check, which needs
 * a network. badge finds the BadgeView beside the help label's row, or returns null. The tests
 * drive the screen through clicks and check the stored preferences, the cached user info, toasts,
 * the progress dialog and the started intent.
 */
package com.valratra.user;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.valratra.EkdApplication;
import com.valratra.host.Host;
import com.valratra.host.HostRunner;
import com.valratra.main.R;
import com.valratra.main.view.BadgeView;
import com.valratra.view.introduce.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.valratra.host.Host.idle;
import static com.valratra.host.Host.nextStarted;
import static com.valratra.host.Host.text;
import static com.valratra.user.Session.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: the settings screen, log out, the update check, help and feedback. */
@RunWith(HostRunner.class)
public class UserSettingTest {

    /** The badge attached beside the help row's label, or null. */
    private static BadgeView badge(UserSettingActivity settings) {
        // The badge is taken to be the second child of the help label's parent; any other view
        // there means no badge.
        ViewGroup holder = (ViewGroup) settings.findViewById(R.id.help_txt).getParent();
        return holder.getChildAt(1) instanceof BadgeView ? (BadgeView) holder.getChildAt(1) : null;
    }

    @Test
    public void screenShowsVersionMaskedNumberAndHelpBadgeUntilHelpIsOpened() {
        Host.signIn("13800001311");
        ActivityController<UserSettingActivity> controller = Robolectric.buildActivity(UserSettingActivity.class).setup();
        UserSettingActivity settings = controller.get();
        assertEquals("1.0", text(settings, R.id.check_txt));
        // The middle four digits are masked: "13800001311" shows as "138****1311".
        assertEquals("138****1311", text(settings, R.id.mobile_txt));
        assertEquals(View.VISIBLE, badge(settings).getVisibility());

        settings.findViewById(R.id.ll_feedback).performClick();
        Intent help = nextStarted();
        assertEquals(UserHelpActivity.class.getName(), help.getComponent().getClassName());
        UserHelpActivity page = Robolectric.buildActivity(UserHelpActivity.class, help).setup().get();
        // The help page loads the server's base URL plus dist/help.html.
        assertEquals("the help page comes from the server", HostRunner.server().getBaseUrl() + "dist/help.html",
                shadowOf((WebView) page.findViewById(R.id.msg_web)).getLastLoadedUrl());
        // The feedback action is the title-bar view with id 1007.
        TextView feedback = (TextView) page.getTitleBar().findViewById(1007);
        assertEquals("意见反馈", feedback.getText().toString());
        feedback.performClick();

        // Pausing and resuming makes the screen re-read the help state, which opening help has set
        // to read.
        controller.pause().resume();
        assertEquals("the badge goes once help was opened", View.GONE, badge(settings).getVisibility());
        assertFalse(EkdApplication.isHelpState());
        // A freshly built settings screen attaches no badge once help was read.
        assertNull(badge(Robolectric.buildActivity(UserSettingActivity.class).setup().get()));
    }

    @Test
    public void logOutClearsTheStoredUserAndReturnsToTheSplash() {
        Host.signIn("13800001312");
        // A first_enter value is stored before logging out, so the check at the end shows that
        // logout removes it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Common", 0).edit().putString("first_enter", "0").commit();
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();

        settings.findViewById(R.id.exit_layout).performClick();
        // Logging out finishes the screen at once, with no confirmation step.
        assertTrue(settings.isFinishing());
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", pref("userId"));
        assertEquals("", pref("UUID"));
        assertEquals("", pref("session_token"));
        assertNull(EkdApplication.getUserInfo().userId);
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("Common", 0).contains("first_enter"));
    }

    @Test
    public void updateCheckNeedsTheNetworkThenShowsTheAnswer() {
        Host.signIn("13800001313");
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline attempt.
        NetworkInfo online = cm.getActiveNetworkInfo();

        // With no active network the check stops at once: a not-connected toast shows and no
        // progress dialog appears.
        shadowOf(cm).setActiveNetworkInfo(null);
        settings.findViewById(R.id.ll_check_layout).performClick();
        idle();
        assertEquals(settings.getString(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.progressDialog.isShowing());

        shadowOf(cm).setActiveNetworkInfo(online);
        settings.findViewById(R.id.ll_check_layout).performClick();
        // The progress dialog shows on the click itself, before the looper runs the request.
        assertTrue("checking", settings.progressDialog.isShowing());
        idle();
        // The server's answer is shown as a toast, and the progress dialog is closed.
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.progressDialog.isShowing());
    }
}
