/*
 * Tests the SMS-code login against BackendServer. It covers the guided path from the intro screen,
 * a wrong code, a second code inside the minute, and input checks that stop requests. askForCode
 * gives a login screen whose code the server has already sent; type and tap fill fields and click
 * them. tap sends a touch to the activity first, because the activity closes its error popup on
 * any touch, and popupText reads the popup that the click opened. Each test checks the server's
 * records, stored preferences, toasts and the started intent.
 */
package com.valratra.user;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.valratra.EkdApplication;
import com.valratra.host.HostRunner;
import com.valratra.main.MainActivity;
import com.valratra.main.R;
import com.valratra.server.BackendServer;
import com.valratra.view.introduce.IntroduceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static com.valratra.host.Host.await;
import static com.valratra.host.Host.idle;
import static com.valratra.host.Host.nextStarted;
import static com.valratra.host.Host.start;
import static com.valratra.host.Host.text;
import static com.valratra.user.Session.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 3: log in with the phone number and the code the server sends by SMS. */
@RunWith(HostRunner.class)
public class UserLoginTest {
    private final BackendServer server = HostRunner.server();

    /** A fresh login screen with the phone typed and a code asked for, once the server has sent it. */
    private UserLoginActivity askForCode(String phone) {
        UserLoginActivity login = start(UserLoginActivity.class);
        type(login, R.id.r_input_number, phone);
        login.findViewById(R.id.code_btn).performClick();
        await("the code is sent", () -> server.lastCode(phone) != null);
        return login;
    }

    private static void type(UserLoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /** A finger on the screen: the touch reaches the activity first, then the view's click. */
    private static void tap(UserLoginActivity login, int id) {
        // The touch is dispatched before the click, as a real finger would produce, so a popup
        // left from an earlier tap closes before the click may open a new one.
        login.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        login.findViewById(id).performClick();
    }

    private static String popupText(UserLoginActivity login) {
        // Fails early if no popup shows, instead of reading text from a hidden view.
        assertTrue(login.errorPopup.isShowing());
        return ((TextView) login.errorPopup.getContentView().findViewById(R.id.popup_error_text)).getText().toString();
    }

    @Test
    public void guideToLoginWithTheCodeFromTheSms() {
        String phone = "13800000301";
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The device number carries a "+86" prefix; the field is expected to show the number
        // without it.
        shadowOf(tm).setLine1Number("+86" + phone);

        IntroduceActivity guide = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
        guide.findViewById(R.id.go_start).performClick();
        Intent open = nextStarted();
        assertEquals(UserLoginActivity.class.getName(), open.getComponent().getClassName());
        UserLoginActivity login = start(UserLoginActivity.class, open);
        assertEquals("the device number fills the phone field", phone, text(login, R.id.r_input_number));

        login.findViewById(R.id.code_btn).performClick();
        // Both the server's code and the sent toast are awaited, because the toast follows the
        // response rather than the click.
        await("the code is sent", () -> server.lastCode(phone) != null && "验证码已发送，请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
        // One second of looper time takes the countdown from 60 to 59, and the button stays
        // unclickable while counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新获取(59S)", text(login, R.id.code_btn));
        assertFalse("no second request while counting down", login.findViewById(R.id.code_btn).isClickable());

        String code = server.lastCode(phone);
        Session.receiveSms("10690000", "【快递员】您的验证码是" + code + "，1分钟内有效。");
        // The incoming SMS fills the code field with the server's code.
        assertEquals(code, text(login, R.id.input_check_code));

        login.findViewById(R.id.login_btn).performClick();
        await("the tab host opens", () -> login.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        Map<String, Object> user = server.user(phone);
        assertEquals(phone, pref("userId"));
        assertEquals(user.get("UUID"), pref("UUID"));
        assertEquals(user.get("session_token"), pref("session_token"));
        assertEquals(user.get("UUID"), EkdApplication.getUserInfo().UUID);
        // A successful login consumes the code on the server.
        assertNull("the code is used up", server.lastCode(phone));
    }

    @Test
    public void wrongCodeIsRefusedAndTheUserStays() {
        String phone = "13800000302";
        UserLoginActivity login = askForCode(phone);
        // Adds one modulo 10000 and pads to four digits, so the result always differs from the
        // real code: "9999" gives "0000" and "0123" gives "0124".
        String wrong = String.format("%04d", (Integer.parseInt(server.lastCode(phone)) + 1) % 10000);
        type(login, R.id.input_check_code, wrong);

        login.findViewById(R.id.login_btn).performClick();
        await("the server's answer", () -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(nextStarted());
        assertEquals("", pref("session_token"));
        // The progress dialog is closed on the error path too.
        assertFalse("the progress is closed", login.progressDialog.isShowing());
        // A wrong attempt does not consume the valid code.
        assertNotNull("the right code still works", server.lastCode(phone));
    }

    @Test
    public void secondCodeInsideTheMinuteIsRefused() {
        String phone = "13800000303";
        UserLoginActivity first = askForCode(phone);
        String code = server.lastCode(phone);
        // The first screen is finished, so the next one starts with no countdown and its request
        // reaches the server, which refuses it.
        first.finish();

        UserLoginActivity again = start(UserLoginActivity.class);
        type(again, R.id.r_input_number, phone);
        again.findViewById(R.id.code_btn).performClick();
        await("the refusal", () -> "1分钟之内，只能获取一次验证码！".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the first code unchanged on the server.
        assertEquals("the first code stays valid", code, server.lastCode(phone));

        // Advancing the looper past the minute brings the button back with the asserted label and
        // makes it clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", text(again, R.id.code_btn));
        assertTrue("the button comes back after the minute", again.findViewById(R.id.code_btn).isClickable());
    }

    @Test
    public void invalidInputIsStoppedBeforeAnyRequest() {
        // Requests accumulate on the shared server, so these counts are the baselines compared at
        // the end.
        int codeRequests = server.requests("beginUserSendverCode.do").size();
        int loginRequests = server.requests("loginUserTwo.do").size();
        UserLoginActivity login = start(UserLoginActivity.class);

        // The number check refuses this input; the error popup shows tip_show_number, and the
        // button keeps its initial label because no countdown started.
        type(login, R.id.r_input_number, "12345678901");
        tap(login, R.id.code_btn);
        assertEquals(login.getString(R.string.tip_show_number), popupText(login));
        assertEquals("no countdown", "获取验证码", text(login, R.id.code_btn));
        // The login click runs the same number check first.
        tap(login, R.id.login_btn);
        assertEquals(login.getString(R.string.tip_show_number), popupText(login));

        type(login, R.id.r_input_number, "13800000304");
        // With a valid number, a three-digit code is refused with yanzhen_code_error.
        type(login, R.id.input_check_code, "123");
        tap(login, R.id.login_btn);
        assertEquals(login.getString(R.string.yanzhen_code_error), popupText(login));

        // A bare touch with no click closes the popup, and errorPopup is set to null.
        login.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertNull("any touch closes the popup", login.errorPopup);

        // Running the looper lets any queued request reach the server before the counts are
        // compared.
        idle();
        assertEquals(codeRequests, server.requests("beginUserSendverCode.do").size());
        assertEquals(loginRequests, server.requests("loginUserTwo.do").size());
    }
}
