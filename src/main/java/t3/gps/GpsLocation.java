/*
 * The constructor registers a listener and StartGps sets the options and starts the client. Each
 * fix then writes the static LocationValue fields before the optional callback runs.
 */
package t3.gps;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Asks the location SDK for one fix: it goes into LocationValue, then to the callback if one is set.
 */
public class GpsLocation {
	private LocationClient mLocationClient;
	private LocaltionCallback mCallback;

	public interface LocaltionCallback {
		void GPSCallBack(BDLocation location);
	}

	public GpsLocation(Context context) {
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				LocationValue.Latitude = location.getLatitude();
				LocationValue.Longitude = location.getLongitude();
				LocationValue.Address = location.getAddrStr();
				LocationValue.City = location.getCity();
				// The callback is read when each fix arrives, so one set after StartGps still
				// receives later fixes.
				if (mCallback != null)
					mCallback.GPSCallBack(location);
			}
		});
	}

	public void setGPSCallback(LocaltionCallback callback) {
		mCallback = callback;
	}

	public void StartGps() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Latitude and longitude arrive in the bd09ll coordinate system, and LocationValue stores
		// them as given.
		option.setCoorType("bd09ll");
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}
}
