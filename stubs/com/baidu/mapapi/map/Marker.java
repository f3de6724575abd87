package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.Collections;

/**
 * Stand-in for the Baidu map SDK's Marker: an icon at one point, which a tap on the map can hit.
 */
public final class Marker extends Overlay {
	final BitmapDescriptor icon;

	Marker(LatLng position, BitmapDescriptor icon) {
		super(Collections.singletonList(position));
		this.icon = icon;
	}
}
