/*
 * Helpers shared by the login and settings tests: reading the stored session preferences and
 * delivering an SMS broadcast.
 */
package com.valratra.user;

import android.content.Intent;

import com.valratra.host.Host;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Steps shared by the login and settings tests: the stored session, an incoming SMS. */
final class Session {
    private Session() {
    }

    /**
     * Reads the ekd_user_pref file and returns "" for a missing key, so cleared and never-set
     * values compare the same.
     */
    static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ekd_user_pref", 0).getString(key, "");
    }

    /** Delivers a text message to the device as the radio layer broadcasts it: one GSM SMS-DELIVER PDU in "pdus". */
    static void receiveSms(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no SMSC address
        pdu.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes.
        pdu.write(from.length());
        pdu.write(0x81);
        // Digits go in swapped pairs, with an F pad for odd lengths: "10690000" becomes the bytes
        // 0x01, 0x96, 0x00, 0x00.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol id
        pdu.write(0x08); // UCS-2
        byte[] stamp = {0x42, 0x21, 0x51, 0x01, 0x00, 0x00, 0x23};
        pdu.write(stamp, 0, stamp.length);
        // UTF-16BE gives two bytes per BMP character, and the length byte counts bytes, so a
        // 4-character body writes 8.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        // Running the main looper lets the SMS receivers handle the broadcast before this returns.
        Host.idle();
    }
}
