package com.baidu.android.pushservice;

/**
 * Stand-in for the Baidu push SDK's PushConstants: the login type that PushManager.startWork takes.
 */
public class PushConstants {
	/** startWork's key is the application's API key. */
	public static final int LOGIN_TYPE_API_KEY = 0;
}
