// Stand-in for the AMap Location SDK (old API) LocationProviderProxy: the provider names LocationManagerProxy takes.
package com.amap.api.location;

public class LocationProviderProxy {
	/** AMap's network ("lbs") provider: handed on to Android's GPS and network providers. */
	public static final String AMapNetwork = "lbs";
}
