package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's BitmapDescriptor: a marker icon, which the plain map view doesn't draw.
 */
public final class BitmapDescriptor {
}
