package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's DrivingRouteResult: the routes found.
 */
public class DrivingRouteResult extends SearchResult {
	private final List<DrivingRouteLine> mRouteLines;

	DrivingRouteResult(List<DrivingRouteLine> routeLines) {
		mRouteLines = routeLines;
		error = routeLines.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	public List<DrivingRouteLine> getRouteLines() {
		return mRouteLines;
	}
}
