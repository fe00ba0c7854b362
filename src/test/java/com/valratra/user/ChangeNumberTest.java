/*
 * Tests changing the signed-in user's phone number from the settings screen, checked against what
 * BackendServer records. openFromSettings reaches the change screen the way a user does: it clicks
 * the binding row and then starts the intent that click produced. panelText reads the completion
 * panel through the fragment manager. The first test runs the whole change and checks that the
 * account moved to the new number. The second checks that the current number is refused before any
 * request is sent.
 */
package com.valratra.user;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.valratra.host.Host;
import com.valratra.host.HostRunner;
import com.valratra.main.R;
import com.valratra.server.BackendServer;
import com.valratra.view.introduce.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static com.valratra.host.Host.await;
import static com.valratra.host.Host.idle;
import static com.valratra.host.Host.nextStarted;
import static com.valratra.host.Host.start;
import static com.valratra.user.Session.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: change the account's phone number from the settings. */
@RunWith(HostRunner.class)
public class ChangeNumberTest {
    private final BackendServer server = HostRunner.server();

    /**
     * The class assertion fails here if the binding row opens some other screen, so later steps
     * never run against the wrong activity.
     */
    private UserUpdaeMobileActivity openFromSettings() {
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        settings.findViewById(R.id.binding_layout).performClick();
        Intent open = nextStarted();
        assertEquals(UserUpdaeMobileActivity.class.getName(), open.getComponent().getClassName());
        return start(UserUpdaeMobileActivity.class, open);
    }

    /** The text of the panel on screen, or null when none shows. */
    private static String panelText(UserUpdaeMobileActivity change) {
        // Returns null both when no fragment has the dialog tag and when the fragment's view is
        // gone, so callers can poll it for the panel appearing and for it closing.
        Fragment panel = change.getSupportFragmentManager().findFragmentByTag(AbDialogUtil.mDialogTag);
        if (panel == null || panel.getView() == null) {
            return null;
        }
        TextView text = (TextView) panel.getView().findViewById(R.id.toast);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void newNumberEndToEnd() {
        String old = "13800001301", fresh = "13800001302";
        Map<String, Object> login = Host.signIn(old);
        UserUpdaeMobileActivity change = openFromSettings();

        ((EditText) change.findViewById(R.id.r_input_number)).setText(fresh);
        change.findViewById(R.id.code_btn).performClick();
        // The code exists only once the server has handled the asynchronous request, so the test
        // polls rather than reading it at once.
        await("the code for the new number", () -> server.lastCode(fresh) != null);
        // The code is never typed by the test; the confirm click relies on the incoming SMS having
        // filled the code field.
        Session.receiveSms("10690000", "您的验证码是" + server.lastCode(fresh) + "，请勿告诉他人。");
        change.findViewById(R.id.login_btn).performClick();

        await("the done panel", () -> panelText(change) != null);
        assertEquals("修改完成！", panelText(change));
        // No activity is started while the panel shows; the jump to the splash waits for the panel
        // to close.
        assertNull("the panel stays up a moment", nextStarted());
        // Advancing the main looper two seconds runs the delayed close; idle then drains whatever
        // that close posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        idle();

        assertNull("the panel closes by itself", panelText(change));
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        // pref returns "" for a missing key, so this holds whether the token was removed or
        // blanked.
        assertEquals("", pref("session_token"));
        Map<String, Object> moved = server.user(fresh);
        assertNotNull("the server knows the new number", moved);
        // The same UUID under the new number shows that the existing account moved rather than a
        // new one being made.
        assertEquals(login.get("UUID"), moved.get("UUID"));
        assertNull(server.user(old));
    }

    @Test
    public void theCurrentNumberIsRefused() {
        String phone = "13800001303";
        Host.signIn(phone);
        // Requests accumulate on the shared server, so the count taken before the clicks is the
        // baseline for the equality check below.
        int before = server.requests("userSendVercode.do").size();
        UserUpdaeMobileActivity change = openFromSettings();
        ((EditText) change.findViewById(R.id.r_input_number)).setText(phone);

        change.findViewById(R.id.code_btn).performClick();
        assertEquals("输入的号码和当前登录号码一致，请输入新号码！", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.input_check_code)).setText("1234");
        // With a code filled in, the confirm click still must send nothing. The filter on userId
        // counts only unlock requests for this phone, not those from other tests.
        change.findViewById(R.id.login_btn).performClick();
        idle();
        assertEquals(before, server.requests("userSendVercode.do").size());
        assertEquals(0, server.requests("unlockUserTel.do").stream().filter(r -> phone.equals(r.get("userId"))).count());
        assertFalse(change.isFinishing());
    }
}
