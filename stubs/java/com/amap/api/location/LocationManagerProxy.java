// Stand-in for the AMap Location SDK (old API) LocationManagerProxy: hands on to android.location.LocationManager
// (updates from the GPS and network providers); each fix is geocoded with android.location.Geocoder on a worker
// thread and delivered as an AMapLocation on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
	private final Context context;
	private final LocationManager manager;
	private final Map<AMapLocationListener, Forwarder> forwarders = new HashMap<AMapLocationListener, Forwarder>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		removeUpdates(listener);
		List<String> providers = new ArrayList<String>();
		if (LocationProviderProxy.AMapNetwork.equals(provider)) {
			providers.add(LocationManager.GPS_PROVIDER);
			providers.add(LocationManager.NETWORK_PROVIDER);
		} else {
			providers.add(provider);
		}
		Forwarder forwarder = new Forwarder(listener);
		forwarders.put(listener, forwarder);
		List<String> existing = manager.getAllProviders();
		for (String p : providers) {
			if (existing.contains(p))
				manager.requestLocationUpdates(p, minTime, minDistance, forwarder, Looper.getMainLooper());
		}
	}

	public void removeUpdates(AMapLocationListener listener) {
		Forwarder forwarder = forwarders.remove(listener);
		if (forwarder != null) {
			forwarder.active = false;
			manager.removeUpdates(forwarder);
		}
	}

	public void destroy() {
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(forwarders.keySet()))
			removeUpdates(listener);
	}

	private class Forwarder implements LocationListener {
		final AMapLocationListener listener;
		volatile boolean active = true;
		final Handler main = new Handler(Looper.getMainLooper());

		Forwarder(AMapLocationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(final Location location) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final AMapLocation fix = new AMapLocation(location);
					try {
						List<Address> addresses = new Geocoder(context).getFromLocation(
								location.getLatitude(), location.getLongitude(), 1);
						if (addresses != null && !addresses.isEmpty())
							fix.setAddress(addresses.get(0));
					} catch (Exception e) {
						// no geocoder or no network: the fix goes on without address fields
					}
					main.post(new Runnable() {
						@Override
						public void run() {
							if (active)
								listener.onLocationChanged(fix);
						}
					});
				}
			}).start();
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			listener.onStatusChanged(provider, status, extras);
		}

		@Override
		public void onProviderEnabled(String provider) {
			listener.onProviderEnabled(provider);
		}

		@Override
		public void onProviderDisabled(String provider) {
			listener.onProviderDisabled(provider);
		}
	}
}
