package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiData;

/**
 * Stand-in for the Baidu map SDK's GeoCoder: a point's address is that of the nearest place in
 * PoiData, answered on the main looper.
 */
public class GeoCoder {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener mListener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location,
				PoiData.nearest(option.location).address);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.onGetReverseGeoCodeResult(result);
			}
		});
	}

	/** Releases the listener: an answer still on its way is dropped. */
	public void destroy() {
		mListener = null;
	}
}
