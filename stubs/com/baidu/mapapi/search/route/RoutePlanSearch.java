package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's RoutePlanSearch: a driving route runs straight from the start
 * node to the end node; a node without a position gives no route. Answered on the main looper.
 */
public class RoutePlanSearch {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener mListener;

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		mListener = listener;
	}

	public void drivingSearch(DrivingRoutePlanOption option) {
		List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();
		if (option.from != null && option.from.location != null && option.to != null
				&& option.to.location != null)
			lines.add(new DrivingRouteLine(Arrays.<LatLng> asList(option.from.location, option.to.location)));
		final DrivingRouteResult result = new DrivingRouteResult(lines);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.onGetDrivingRouteResult(result);
			}
		});
	}

	/** Answers still on their way go nowhere. */
	public void destroy() {
		mListener = null;
	}
}
