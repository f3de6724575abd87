package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK's CityInfo: a city a search suggests.
 */
public class CityInfo {
	public String city;
}
