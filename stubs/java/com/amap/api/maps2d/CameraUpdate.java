// Stand-in for the AMap 2D map SDK CameraUpdate: a change of zoom or a whole new camera position.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public final class CameraUpdate {
	final CameraPosition position;
	final float zoom;

	CameraUpdate(CameraPosition position, float zoom) {
		this.position = position;
		this.zoom = zoom;
	}
}
