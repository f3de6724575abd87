package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK demo's DrivingRouteOverlay: draws a driving route on a BaiduMap
 * as its line with a start and an end marker, fits the map to it, and claims clicks on its own
 * markers. Subclasses give the marker icons (null: the map's default icon).
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap mBaiduMap;
	private DrivingRouteLine mRouteLine;
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public void setData(DrivingRouteLine line) {
		mRouteLine = line;
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}

	public void addToMap() {
		List<LatLng> points = mRouteLine.getWayPoints();
		mOverlays.add(mBaiduMap.addOverlay(new PolylineOptions().points(points)));
		mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(points.get(0)).icon(getStartMarker())));
		mOverlays.add(mBaiduMap.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))
				.icon(getTerminalMarker())));
	}

	public void zoomToSpan() {
		LatLngBounds.Builder bounds = new LatLngBounds.Builder();
		for (LatLng point : mRouteLine.getWayPoints())
			bounds.include(point);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds.build()));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return mOverlays.contains(marker);
	}
}
