package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's WalkingRouteResult (no walking route is asked for).
 */
public class WalkingRouteResult extends SearchResult {
}
