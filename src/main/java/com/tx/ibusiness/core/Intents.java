/*
 * Broadcast action strings shared by the senders and receivers of two app-specific events.
 */
package com.tx.ibusiness.core;

public class Intents {
	public static String LockImageLoaded = "com.tx.lockimageloaded";
	public static String ClearLockscreen = "com.tx.clearlockscreen";
}
