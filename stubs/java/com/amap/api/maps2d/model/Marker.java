// Stand-in for the AMap 2D map SDK Marker: a marker the map keeps until it is removed or the map is cleared.
package com.amap.api.maps2d.model;

import java.util.List;

public final class Marker {
	private final String id;
	private final MarkerOptions options;
	private final List<Marker> owner;

	/** Made by AMap.addMarker; owner is the map's marker list. */
	public Marker(String id, MarkerOptions options, List<Marker> owner) {
		this.id = id;
		this.options = options;
		this.owner = owner;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return options.getTitle();
	}

	public String getSnippet() {
		return options.getSnippet();
	}

	public LatLng getPosition() {
		return options.getPosition();
	}

	public BitmapDescriptor getIcon() {
		return options.getIcon();
	}

	public void remove() {
		owner.remove(this);
	}
}
