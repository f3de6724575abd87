package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's Overlay: something placed on a BaiduMap, kept as the points it
 * is drawn through (a line's points; a marker's one position).
 */
public class Overlay {
	final List<LatLng> points;

	Overlay(List<LatLng> points) {
		this.points = points;
	}
}
