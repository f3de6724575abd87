package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's PolylineOptions: a line through the points given, which the plain
 * map view doesn't draw.
 */
public final class PolylineOptions extends OverlayOptions {

	public PolylineOptions points(List<LatLng> points) {
		return this;
	}

	@Override
	Overlay create() {
		return new Overlay();
	}
}
