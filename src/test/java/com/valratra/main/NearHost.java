/*
 * Sets up the Near screen's test world: a one-time seed of couriers and a branch around a fixed
 * anchor in the shared backend, a geocoder that knows the anchor, granted location permission, and
 * GPS fixes pushed through the shadowed location manager. located() builds and sets up the
 * activity, sends a fix at the anchor and waits until the map carries three markers, so the seed
 * from server() has to be in place first. markers() and marker() read the map's on-screen markers
 * by title, the first for counting and for error messages, the second to pick one out.
 */
package com.valratra.main;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.valratra.host.Host;
import com.valratra.host.HostRunner;
import com.valratra.host.HostShadows;
import com.valratra.server.BackendServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The Near tab's world for issues 4 and 5: seeded couriers and a branch around a point, the device's fix and geocoder. */
final class NearHost {
    /** The anchor: a place in a city the shared seed doesn't use. */
    static final double LAT = 30.2741, LNG = 120.1551;
    static final String ANCHOR = "西湖文化广场";

    private NearHost() {
    }

    /**
     * Looks for the n4-c1 courier before seeding, so any number of calls from any number of tests
     * adds this world to the shared server once and never duplicates it.
     */
    static BackendServer server() {
        BackendServer server = HostRunner.server();
        // Locking on the class makes the check and the seed one step, so two callers can't both
        // find the seed missing and both add it.
        synchronized (BackendServer.class) {
            boolean seeded = false;
            for (Map<String, Object> c : server.couriers()) {
                seeded |= "n4-c1".equals(c.get("UUID"));
            }
            // One degree of latitude is about 111 km, so 0.0009 gives ~100 m and 0.03 gives ~3.3
            // km; a degree of longitude shrinks by cos 30.27° ≈ 0.864, so 0.002 east is ~192 m.
            if (!seeded) {
                // c1 ~100 m and c2 ~300 m north of the anchor, far ~3.3 km; the branch ~190 m east;
                // n5-c1 at the place issue 5 picks, ~1.1 km away.
                server.seedJson("{\"couriers\":["
                        + courier("n4-c1", "13800040001", "钱一", LAT + 0.0009, LNG) + ","
                        + courier("n4-c2", "13800040002", "孙二", LAT + 0.0027, LNG) + ","
                        + courier("n4-far", "13800040003", "李远", LAT + 0.03, LNG) + ","
                        + courier("n5-c1", "13800050001", "周五", 30.2800, 120.1650) + "],"
                        + "\"branches\":[{\"locId\":\"n4-b1\",\"branchCom\":\"yunda\",\"branchName\":\"韵达西湖网点\","
                        + "\"address\":\"杭州市下城区\",\"lat\":" + LAT + ",\"lng\":" + (LNG + 0.002) + ",\"linkman\":\"郑经理\","
                        + "\"mobilePhone\":\"13800040009\",\"phone\":\"0571-88880001\",\"complainPhone\":\"0571-88880002\"}]}");
            }
        }
        return server;
    }

    /**
     * Values go into the JSON text unescaped, so ids and names must be plain text; lat and lng are
     * printed through Double.toString.
     */
    private static String courier(String uuid, String phone, String name, double lat, double lng) {
        return "{\"UUID\":\"" + uuid + "\",\"courierId\":\"" + phone + "\",\"courierName\":\"" + name
                + "\",\"com\":\"yunda\",\"comName\":\"韵达快递\",\"lat\":" + lat + ",\"lng\":" + lng
                + ",\"acceptTime\":\"15\",\"orderNu\":\"12\",\"averageScore\":\"4\",\"imgUrl\":\"\"}";
    }

    static Address address(String name, double lat, double lng) {
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        a.setAddressLine(0, "杭州市" + name);
        a.setLocality("杭州市");
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    /** The geocoder knows the anchor; location permission granted. */
    static void device() {
        // The shadow's list is static and outlives a test, so it is emptied first and the anchor
        // is then its only answer.
        HostShadows.GeocoderShadow.addresses.clear();
        HostShadows.GeocoderShadow.addresses.add(address(ANCHOR, LAT, LNG));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static void fix(double lat, double lng) {
        // the app asks for updates at most every 20 s: let that time pass first
        ShadowSystemClock.advanceBy(Duration.ofSeconds(21));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Both the wall time and the elapsed realtime are stamped after the clock advance, so the
        // fix reads as current.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow hands the fix to the listeners registered with the manager and keeps it as
        // that provider's last known location.
        shadowOf(lm).simulateLocation(location);
    }

    /** NearActivity started, located at the anchor, with its couriers and branch on the map. */
    static ActivityController<NearActivity> located() {
        ActivityController<NearActivity> controller = Robolectric.buildActivity(NearActivity.class).setup();
        // The fix comes after setup, so the activity has already asked for updates when it
        // arrives.
        fix(LAT, LNG);
        // Exactly three: the two couriers a few hundred metres away and the branch, not the
        // couriers about 1.1 km and 3.3 km away.
        Host.await("the couriers and the branch on the map", () -> markers(controller.get()).size() == 3);
        return controller;
    }

    static AMap map(NearActivity near) {
        return ((MapView) near.findViewById(R.id.map)).getMap();
    }

    static List<String> markers(NearActivity near) {
        List<String> titles = new ArrayList<>();
        for (Marker m : map(near).getMapScreenMarkers()) {
            titles.add(m.getTitle());
        }
        return titles;
    }

    static Marker marker(NearActivity near, String title) {
        for (Marker m : map(near).getMapScreenMarkers()) {
            if (title.equals(m.getTitle())) {
                return m;
            }
        }
        // Fails the test with the titles that are shown, so a wrong or missing title is easy to
        // spot.
        throw new AssertionError("no marker " + title + " in " + markers(near));
    }
}
