package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's MapPoi, the labelled place a tap hits. The plain map view
 * shows no labels, so no tap hits one.
 */
public final class MapPoi {
}
