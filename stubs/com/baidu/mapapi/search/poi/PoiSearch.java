package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's PoiSearch: a nearby search over the places in PoiData (keyword
 * in the name or keywords, within the radius, nearest first, one page), answered on the main
 * looper.
 */
public class PoiSearch {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener mListener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		mListener = listener;
	}

	public void searchNearby(PoiNearbySearchOption option) {
		List<PoiInfo> found = PoiData.searchNearby(option.keyword, option.location, option.radius);
		int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
		final PoiResult result = new PoiResult(found.subList(from,
				Math.min(found.size(), from + option.pageCapacity)));
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.onGetPoiResult(result);
			}
		});
	}

	/** Releases the listener: an answer still on its way is dropped. */
	public void destroy() {
		mListener = null;
	}
}
