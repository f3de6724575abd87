/*
 * The context is ignored and no location service is bound in this stub, unlike the Baidu client,
 * which needs the context to reach its service.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient. The device's position is the system
 * property baidu.location, "latitude,longitude" in bd09ll (by default the first place in the
 * search stand-ins' data); its address and city are those of the nearest place there. After
 * start(), each fix goes to the listeners on the main looper, and again at each scan span, until
 * stop().
 */
public class LocationClient {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private final Runnable mFix = new Runnable() {
		@Override
		public void run() {
			String[] fix = System.getProperty("baidu.location", "39.915119,116.403963").split(",");
			LatLng point = new LatLng(Double.parseDouble(fix[0].trim()), Double.parseDouble(fix[1].trim()));
			PoiInfo place = PoiData.nearest(point);
			BDLocation location = new BDLocation(point.latitude, point.longitude, place.address, place.city);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners))
				listener.onReceiveLocation(location);
			if (mOption.scanSpan >= 1000)
				mHandler.postDelayed(this, mOption.scanSpan);
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		mHandler.removeCallbacks(mFix);
		mHandler.post(mFix);
	}

	public void stop() {
		mHandler.removeCallbacks(mFix);
	}
}
