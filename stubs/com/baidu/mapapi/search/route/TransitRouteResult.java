package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's TransitRouteResult (no transit route is asked for).
 */
public class TransitRouteResult extends SearchResult {
}
