package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's SDKInitializer: the real one loads the SDK's native libraries,
 * which a JVM can't; the stand-ins in com.baidu.mapapi need nothing set up.
 */
public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
