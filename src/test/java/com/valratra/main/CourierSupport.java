/*
 * Builds courier test data from hand-written JSON strings. courier() parses one with AbJsonUtil
 * into a CourierLocation shaped as the Near list passes it on, then sets its distance. seedCourier
 * and seedComment send couriers and comments to the shared BackendServer through seedJson.
 * Arguments are concatenated into the JSON unescaped, so they must not contain quotes or
 * backslashes.
 */
package com.valratra.main;

import com.ab.util.AbJsonUtil;
import com.valratra.bean.CourierLocation;
import com.valratra.host.HostRunner;

/** Shared steps of the courier details, comments and saved-courier tests (issue 6). */
final class CourierSupport {
    private CourierSupport() {
    }

    /** A courier as the Near list hands it on (Gson from searchBoundCourier.do's results). */
    static CourierLocation courier(String uuid, String phone, String name, float distance) {
        // The object uses the "com_2" key and an averageScore of "4", while seedCourier stores
        // "com" and "4.5". The details tests read the header, including the rating, from this
        // object.
        CourierLocation courier = (CourierLocation) AbJsonUtil.fromJson("{\"UUID\":\"" + uuid + "\",\"courierId\":\"" + phone
                + "\",\"courierName\":\"" + name + "\",\"com_2\":\"shentong\",\"comName\":\"申通快递\",\"branchName\":\"申通测试网点\","
                + "\"scopeOfDelivery\":\"东长安街一带\",\"acceptTime\":\"15\",\"orderNu\":\"128\",\"averageScore\":\"4\","
                + "\"delicatedcourier\":\"0\",\"imgUrl\":\"\"}", CourierLocation.class);
        courier.setDistance(distance);
        return courier;
    }

    /** Seeds a courier with that UUID and phone on the server. */
    static void seedCourier(String uuid, String phone, String name) {
        // Every seeded courier gets the same company, branch, scope, coordinates and counts; only
        // UUID, phone and name vary.
        HostRunner.server().seedJson("{\"couriers\":[{\"UUID\":\"" + uuid + "\",\"courierId\":\"" + phone + "\",\"courierName\":\""
                + name + "\",\"com\":\"shentong\",\"comName\":\"申通快递\",\"lat\":39.91,\"lng\":116.39,\"branchName\":\"申通测试网点\","
                + "\"scopeOfDelivery\":\"东长安街一带\",\"acceptTime\":\"15\",\"orderNu\":\"128\",\"averageScore\":\"4.5\",\"imgUrl\":\"\"}]}");
    }

    /** Seeds one comment on the courier. */
    static void seedComment(String uuid, String phone, String user, String type, String text, String created) {
        // orderId is "9" followed by the digits of created with every non-digit removed, so
        // comments seeded at distinct times get distinct order ids. The commenter's userId is what
        // the details rows later show masked.
        HostRunner.server().seedJson("{\"comments\":[{\"courierUUID\":\"" + uuid + "\",\"courierId\":\"" + phone + "\",\"userId\":\""
                + user + "\",\"orderId\":\"9" + created.replaceAll("\\D", "") + "\",\"estimateType\":\"" + type + "\",\"context\":\""
                + text + "\",\"score\":\"4\",\"created\":\"" + created + "\",\"imgUrl\":\"\"}]}");
    }
}
