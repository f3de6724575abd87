/*
 * Holds the base address of the common service interface as a static string.
 */
package com.tx.ibusiness.net;

public class Settings {
	public static String CommonInterFaceUrl = "http://api.service.example";
}
