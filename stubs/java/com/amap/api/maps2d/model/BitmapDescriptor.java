// Stand-in for the AMap 2D map SDK BitmapDescriptor: the image of a marker or of the my-location icon.
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
	private final Bitmap bitmap;
	private final int resourceId;

	BitmapDescriptor(Bitmap bitmap, int resourceId) {
		this.bitmap = bitmap;
		this.resourceId = resourceId;
	}

	/** The image; null for one made from a resource id. */
	public Bitmap getBitmap() {
		return bitmap;
	}
}
