package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Marker: an icon at one point, which a tap on the map can hit.
 */
public final class Marker extends Overlay {
	final LatLng position;

	Marker(LatLng position) {
		this.position = position;
	}
}
