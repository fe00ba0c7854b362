// Stand-in for the AMap Location SDK (old API) AMapLocation: wraps an android.location.Location fix; the address
// fields come from android.location.Geocoder (the city name stands for the city code, which Geocoder doesn't give).
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

import com.amap.api.location.core.AMapLocException;

public class AMapLocation extends Location {
	private String province;
	private String city;
	private String cityCode;
	private String district;
	private String street;
	private String poiName;
	private String address;

	public AMapLocation(Location location) {
		super(location);
	}

	void setAddress(Address a) {
		if (a == null)
			return;
		province = a.getAdminArea();
		city = a.getLocality();
		cityCode = a.getLocality();
		district = a.getSubLocality();
		street = a.getThoroughfare();
		poiName = a.getFeatureName();
		address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
	}

	/**
	 * Always code 0, even when no address was found; the SDK reports its location errors through
	 * this exception.
	 */
	public AMapLocException getAMapException() {
		return new AMapLocException(0);
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getPoiName() {
		return poiName;
	}

	public String getAddress() {
		return address;
	}
}
