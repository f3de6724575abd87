package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one fix, with its address and city.
 */
public class BDLocation {
	private final double mLatitude;
	private final double mLongitude;
	private final String mAddress;
	private final String mCity;

	BDLocation(double latitude, double longitude, String address, String city) {
		mLatitude = latitude;
		mLongitude = longitude;
		mAddress = address;
		mCity = city;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	/** The fix is taken as exact. */
	public float getRadius() {
		return 0;
	}

	public String getAddrStr() {
		return mAddress;
	}

	public String getCity() {
		return mCity;
	}
}
