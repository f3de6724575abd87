/*
 * Static fields that stay zero and null until the first fix arrives.
 */
package t3.gps;

/**
 * The device's last known position, kept current by GpsLocation.
 */
public class LocationValue {
	public static double Latitude;
	public static double Longitude;
	public static String Address;
	public static String City;
}
