// Stand-in for the AMap Search SDK (old API) PoiItem: a place found by PoiSearch (made from a Geocoder address);
// Parcelable, as in the SDK.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItem implements Parcelable {
	private final String poiId;
	private final LatLonPoint point;
	private final String title;
	private final String snippet;
	private String postcode;
	private String adCode;

	public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
		this.poiId = poiId;
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public String getPoiId() {
		return poiId;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getAdCode() {
		return adCode;
	}

	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(poiId);
		out.writeInt(point != null ? 1 : 0);
		if (point != null) {
			out.writeDouble(point.getLatitude());
			out.writeDouble(point.getLongitude());
		}
		out.writeString(title);
		out.writeString(snippet);
		out.writeString(postcode);
		out.writeString(adCode);
	}

	public static final Parcelable.Creator<PoiItem> CREATOR = new Parcelable.Creator<PoiItem>() {
		@Override
		public PoiItem createFromParcel(Parcel in) {
			String id = in.readString();
			LatLonPoint point = in.readInt() == 1 ? new LatLonPoint(in.readDouble(), in.readDouble()) : null;
			PoiItem item = new PoiItem(id, point, in.readString(), in.readString());
			item.postcode = in.readString();
			item.adCode = in.readString();
			return item;
		}

		@Override
		public PoiItem[] newArray(int size) {
			return new PoiItem[size];
		}
	};
}
