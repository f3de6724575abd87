package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu map SDK's OnGetRoutePlanResultListener.
 */
public interface OnGetRoutePlanResultListener {
	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);
}
