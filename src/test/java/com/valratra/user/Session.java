package com.valratra.user;

import android.content.Intent;
import android.os.Looper;

import com.valratra.EkdApplication;
import com.valratra.bean.UserInfo;
import com.valratra.host.HostRunner;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the login and settings tests: a stored user, the looper, an incoming SMS. */
final class Session {
    private Session() {
    }

    /** Logs the phone in at the stand-in and stores the session as LoginRequestCallback does. */
    static Map<String, Object> signIn(String phone) {
        Map<String, Object> login = HostRunner.server().login(phone);
        EkdApplication.setUserId(phone);
        EkdApplication.setUuid((String) login.get("UUID"));
        EkdApplication.setSessionToken((String) login.get("session_token"));
        UserInfo info = new UserInfo();
        info.userId = phone;
        info.UUID = (String) login.get("UUID");
        EkdApplication.setUserInfo(info);
        return login;
    }

    static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ekd_user_pref", 0).getString(key, "");
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while HTTP answers come back, until the state shows (at most 5 s). */
    static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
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

    /** Delivers a text message to the device as the radio layer broadcasts it: one GSM SMS-DELIVER PDU in "pdus". */
    static void receiveSms(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no SMSC address
        pdu.write(0x04); // SMS-DELIVER
        pdu.write(from.length());
        pdu.write(0x81);
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol id
        pdu.write(0x08); // UCS-2
        byte[] stamp = {0x42, 0x21, 0x51, 0x01, 0x00, 0x00, 0x23};
        pdu.write(stamp, 0, stamp.length);
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        idle();
    }
}
