package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's DrivingRouteLine: the points a route passes, start to end.
 */
public class DrivingRouteLine {
	private final List<LatLng> mWayPoints;

	DrivingRouteLine(List<LatLng> wayPoints) {
		mWayPoints = wayPoints;
	}

	public List<LatLng> getWayPoints() {
		return mWayPoints;
	}
}
