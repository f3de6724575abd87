package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's GeoCodeResult (no forward geocoding is asked for).
 */
public class GeoCodeResult extends SearchResult {
}
