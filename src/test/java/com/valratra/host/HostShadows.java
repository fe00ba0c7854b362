package com.valratra.host;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pass-through shadows: Robolectric's own fakes for the tab classes create no tab content, so these
 * let the real TabHost and LocalActivityManager start MainActivity's tab activities.
 */
public final class HostShadows {
    private HostShadows() {
    }

    static final Class<?>[] ALL = {TabHostShadow.class, TabSpecShadow.class, TabActivityShadow.class,
            ActivityGroupShadow.class, SandboxAuthorityShadow.class, GeocoderShadow.class};

    @Implements(TabHost.class)
    public static class TabHostShadow extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class TabSpecShadow {
    }

    @Implements(TabActivity.class)
    public static class TabActivityShadow extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class ActivityGroupShadow extends ShadowActivity {
    }

    @Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
    public static class SandboxAuthorityShadow {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    /**
     * The device's geocoder: every Geocoder answers from the addresses a test gives here, the ones
     * near a point for a reverse look-up and the ones whose feature name or first line holds the
     * keyword for a search by name.
     */
    @Implements(Geocoder.class)
    public static class GeocoderShadow {
        public static final List<Address> addresses = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Address address : addresses) {
                float[] metres = new float[1];
                android.location.Location.distanceBetween(latitude, longitude,
                        address.getLatitude(), address.getLongitude(), metres);
                if (metres[0] < 2000 && found.size() < maxResults) {
                    found.add(address);
                }
            }
            return found;
        }

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Address address : addresses) {
                String feature = address.getFeatureName();
                String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                boolean hit = locationName != null && ((feature != null && feature.contains(locationName))
                        || (line != null && line.contains(locationName)));
                if (hit && found.size() < maxResults) {
                    found.add(address);
                }
            }
            return found;
        }
    }
}
