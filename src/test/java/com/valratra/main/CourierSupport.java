package com.valratra.main;

import android.content.Context;
import android.os.Looper;

import com.ab.util.AbJsonUtil;
import com.valratra.bean.CourierLocation;
import com.valratra.host.HostRunner;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the courier details, comments and saved-courier tests (issue 6). */
final class CourierSupport {
    private CourierSupport() {
    }

    /** Logs the phone's user in on the server and stores the session as the app does after login. */
    static Map<String, Object> signIn(String phone) {
        Map<String, Object> user = HostRunner.server().login(phone);
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ekd_user_pref", 0).edit()
                .putString("userId", (String) user.get("userId"))
                .putString("UUID", (String) user.get("UUID"))
                .putString("session_token", (String) user.get("session_token")).commit();
        return user;
    }

    /** A courier as the Near list hands it on (Gson from searchBoundCourier.do's results). */
    static CourierLocation courier(String uuid, String phone, String name, float distance) {
        CourierLocation courier = (CourierLocation) AbJsonUtil.fromJson("{\"UUID\":\"" + uuid + "\",\"courierId\":\"" + phone
                + "\",\"courierName\":\"" + name + "\",\"com_2\":\"shentong\",\"comName\":\"申通快递\",\"branchName\":\"申通测试网点\","
                + "\"scopeOfDelivery\":\"东长安街一带\",\"acceptTime\":\"15\",\"orderNu\":\"128\",\"averageScore\":\"4\","
                + "\"delicatedcourier\":\"0\",\"imgUrl\":\"\"}", CourierLocation.class);
        courier.setDistance(distance);
        return courier;
    }

    /** Seeds a courier with that UUID and phone on the server. */
    static void seedCourier(String uuid, String phone, String name) {
        HostRunner.server().seedJson("{\"couriers\":[{\"UUID\":\"" + uuid + "\",\"courierId\":\"" + phone + "\",\"courierName\":\""
                + name + "\",\"com\":\"shentong\",\"comName\":\"申通快递\",\"lat\":39.91,\"lng\":116.39,\"branchName\":\"申通测试网点\","
                + "\"scopeOfDelivery\":\"东长安街一带\",\"acceptTime\":\"15\",\"orderNu\":\"128\",\"averageScore\":\"4.5\",\"imgUrl\":\"\"}]}");
    }

    /** Seeds one comment on the courier. */
    static void seedComment(String uuid, String phone, String user, String type, String text, String created) {
        HostRunner.server().seedJson("{\"comments\":[{\"courierUUID\":\"" + uuid + "\",\"courierId\":\"" + phone + "\",\"userId\":\""
                + user + "\",\"orderId\":\"9" + created.replaceAll("\\D", "") + "\",\"estimateType\":\"" + type + "\",\"context\":\""
                + text + "\",\"score\":\"4\",\"created\":\"" + created + "\",\"imgUrl\":\"\"}]}");
    }

    /** Posts form fields to the stand-in, as another client of the same user would. */
    static void post(String endpoint, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(HostRunner.server().getBaseUrl() + "api/" + endpoint).openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        assertTrue(connection.getResponseCode() == 200);
        connection.getInputStream().close();
    }

    /** Runs the main looper until the condition holds (HTTP answers arrive from other threads), at most 5 s. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
