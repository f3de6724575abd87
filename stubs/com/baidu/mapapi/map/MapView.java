package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the Baidu map SDK's MapView: a plain view (it draws no tiles) holding its BaiduMap;
 * a tap on it goes to the map's marker or map click listener.
 */
public class MapView extends View {
	private final BaiduMap mMap = new BaiduMap(this);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/** The view has no zoom buttons or scale bar to show. */
	public void showZoomControls(boolean show) {
	}

	public void showScaleControl(boolean show) {
	}

	/** The real view pauses and frees its renderer here; this one has none. */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every lift, even one ending a drag, is a tap; unlike the SDK's MapView, gestures never
		// pan or zoom.
		if (event.getAction() == MotionEvent.ACTION_UP)
			mMap.tap(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
		return true;
	}
}
