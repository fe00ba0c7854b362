// Stand-in for the AMap Search SDK (old API) PoiSearch: hands on to android.location.Geocoder, which knows no
// categories. A search with a bound gives the addresses within the bound's radius, nearest first: the ones found for
// the keyword (getFromLocationName) when there is one, else the ones near the centre (getFromLocation). One without a
// bound gives the addresses found for the keyword, or the category when there is none. It runs on a worker thread and
// calls back on the main looper with rCode 0 (OK; no result when nothing is found), 27 (Geocoder I/O failure, i.e.
// network) or 31 (any other failure).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public static class Query {
		private final String query;
		private final String category;
		/**
		 * Never read here, so results are not kept to this city, whereas the SDK limits the search
		 * to it.
		 */
		private final String city;
		private int pageSize = 20;
		private int pageNum;

		public Query(String query, String ctgr, String city) {
			this.query = query;
			this.category = ctgr;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public static class SearchBound {
		private final LatLonPoint center;
		private final int radiusInMeters;

		public SearchBound(LatLonPoint center, int radiusInMeters) {
			this.center = center;
			this.radiusInMeters = radiusInMeters;
		}
	}

	private final Context context;
	private final Query query;
	private SearchBound bound;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.context = context.getApplicationContext();
		this.query = query;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				PoiResult result = null;
				int rCode;
				try {
					ArrayList<PoiItem> pois = search();
					result = pois == null ? null : new PoiResult(query, pois);
					rCode = 0;
				} catch (IOException e) {
					rCode = 27;
				} catch (Exception e) {
					rCode = 31;
				}
				final PoiResult found = result;
				final int code = rCode;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null)
							listener.onPoiSearched(found, code);
					}
				});
			}
		}).start();
	}

	private ArrayList<PoiItem> search() throws IOException {
		int count = (query.pageNum + 1) * query.pageSize;
		Geocoder geocoder = new Geocoder(context);
		List<Address> addresses;
		if (bound != null) {
			final LatLonPoint c = bound.center;
			// more than a page: the geocoder's order is not by distance
			List<Address> found = TextUtils.isEmpty(query.query)
					? geocoder.getFromLocation(c.getLatitude(), c.getLongitude(), count + 50)
					: geocoder.getFromLocationName(query.query, count + 50);
			addresses = new ArrayList<Address>();
			for (int i = 0; found != null && i < found.size(); i++) {
				if (metres(c, found.get(i)) <= bound.radiusInMeters)
					addresses.add(found.get(i));
			}
			Collections.sort(addresses, new Comparator<Address>() {
				@Override
				public int compare(Address a, Address b) {
					return Float.compare(metres(c, a), metres(c, b));
				}
			});
		} else {
			String name = TextUtils.isEmpty(query.query) ? query.category : query.query;
			addresses = geocoder.getFromLocationName(name, count);
		}
		ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
		if (addresses == null || addresses.size() <= query.pageNum * query.pageSize)
			return null;
		for (int i = query.pageNum * query.pageSize; i < addresses.size() && i < count; i++) {
			Address a = addresses.get(i);
			LatLonPoint point = a.hasLatitude() && a.hasLongitude()
					? new LatLonPoint(a.getLatitude(), a.getLongitude())
					: bound != null ? bound.center : null;
			StringBuilder lines = new StringBuilder();
			for (int l = 0; l <= a.getMaxAddressLineIndex(); l++)
				lines.append(l > 0 ? " " : "").append(a.getAddressLine(l));
			String title = !TextUtils.isEmpty(a.getFeatureName()) ? a.getFeatureName()
					: a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
			String id = point != null ? point.getLatitude() + "," + point.getLongitude() + "," + i : String.valueOf(i);
			PoiItem item = new PoiItem(id, point, title, lines.toString());
			item.setPostcode(a.getPostalCode());
			pois.add(item);
		}
		return pois;
	}

	private static float metres(LatLonPoint c, Address a) {
		float[] out = new float[1];
		Location.distanceBetween(c.getLatitude(), c.getLongitude(), a.getLatitude(), a.getLongitude(), out);
		return out[0];
	}
}
