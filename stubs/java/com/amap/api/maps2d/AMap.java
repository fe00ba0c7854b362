// Stand-in for the AMap 2D map SDK AMap: keeps the markers, the camera, the my-location fix and the listeners.
// Markers are listed by getMapScreenMarkers and tapped through the marker-click listener; enabling my-location
// activates the location source, whose fixes move the my-location dot.
package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng latLng);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<CircleOptions> circles = new ArrayList<CircleOptions>();
	private final UiSettings uiSettings = new UiSettings();
	private int markerCount;
	private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
	private LocationSource locationSource;
	private boolean myLocationEnabled;
	private MyLocationStyle myLocationStyle;
	private Location myLocation;
	/**
	 * Kept but never called in this stub, whereas the SDK calls it when the map is long-pressed.
	 */
	private OnMapLongClickListener mapLongClickListener;
	/**
	 * Kept but never called, so a tap on a marker reaches no listener, whereas the SDK calls it
	 * when a marker is tapped.
	 */
	private OnMarkerClickListener markerClickListener;

	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			myLocation = location;
		}
	};

	AMap() {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		if (update.position != null)
			cameraPosition = update.position;
		else
			cameraPosition = new CameraPosition(cameraPosition.target, update.zoom, cameraPosition.tilt, cameraPosition.bearing);
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void setLocationSource(LocationSource source) {
		this.locationSource = source;
	}

	public void setMyLocationStyle(MyLocationStyle style) {
		this.myLocationStyle = style;
	}

	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled)
			return;
		myLocationEnabled = enabled;
		if (locationSource == null)
			return;
		if (enabled)
			locationSource.activate(myLocationListener);
		else
			locationSource.deactivate();
	}

	public Location getMyLocation() {
		return myLocation;
	}

	public void addCircle(CircleOptions options) {
		circles.add(options);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker("Marker" + (++markerCount), options, markers);
		markers.add(marker);
		return marker;
	}

	/**
	 * Gives every added marker, wherever the camera points, whereas the SDK gives only the markers
	 * on screen.
	 */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public void clear() {
		markers.clear();
		circles.clear();
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		this.mapLongClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}
}
