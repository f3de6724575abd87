package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap: keeps the map's status (centre and zoom, within the
 * SDK's zoom levels 3 to 19), its overlays, the device's location data and the listeners, applies
 * status updates, and turns a tap on its MapView into a marker click or a map click. Positions
 * on the view follow the Web Mercator projection with 256 pixels a tile.
 */
public class BaiduMap {
	private static final float MIN_ZOOM = 3, MAX_ZOOM = 19;
	/** How near, in pixels, a tap must land to a marker to hit it. */
	private static final float TOUCH_SLOP = 24;

	private final MapView mView;
	/** A fresh map shows Beijing at zoom 12. */
	private MapStatus mStatus = new MapStatus(new LatLng(39.915, 116.404), 12);
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private boolean mMyLocationEnabled;
	private MyLocationData mMyLocationData;
	private OnMapClickListener mMapClickListener;
	private OnMarkerClickListener mMarkerClickListener;

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	BaiduMap(MapView view) {
		mView = view;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public float getMinZoomLevel() {
		return MIN_ZOOM;
	}

	public MapStatus getMapStatus() {
		return mStatus;
	}

	public void setMapStatus(MapStatusUpdate update) {
		LatLng target = update.target != null ? update.target : mStatus.target;
		float zoom = update.zoom != null ? update.zoom : mStatus.zoom;
		if (update.bounds != null) {
			LatLngBounds b = update.bounds;
			target = new LatLng((b.northeast.latitude + b.southwest.latitude) / 2,
					(b.northeast.longitude + b.southwest.longitude) / 2);
			double width = x(b.northeast.longitude) - x(b.southwest.longitude);
			double height = y(b.southwest.latitude) - y(b.northeast.latitude);
			// The largest zoom at which the box fills no more than the view; an unmeasured view
			// or a single point keeps the zoom.
			double fit = Math.min(mView.getWidth() / (256 * width), mView.getHeight() / (256 * height));
			if (mView.getWidth() > 0 && mView.getHeight() > 0 && !Double.isInfinite(fit))
				zoom = (float) (Math.log(fit) / Math.log(2));
		}
		mStatus = new MapStatus(target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
		mView.invalidate();
	}

	/** The view shows no animation: the update is applied at once. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	public MyLocationData getLocationData() {
		return mMyLocationData;
	}

	public void setMyLocationData(MyLocationData data) {
		mMyLocationData = data;
		mView.invalidate();
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		mOverlays.add(overlay);
		mView.invalidate();
		return overlay;
	}

	public void clear() {
		mOverlays.clear();
		mView.invalidate();
	}

	/** A tap dx, dy pixels from the view's centre: the topmost marker it hits, else the map point. */
	void tap(float dx, float dy) {
		double scale = 256 * Math.pow(2, mStatus.zoom);
		double tx = x(mStatus.target.longitude), ty = y(mStatus.target.latitude);
		for (int i = mOverlays.size() - 1; i >= 0 && mMarkerClickListener != null; i--) {
			if (!(mOverlays.get(i) instanceof Marker))
				continue;
			LatLng p = mOverlays.get(i).points.get(0);
			if (Math.hypot((x(p.longitude) - tx) * scale - dx, (y(p.latitude) - ty) * scale - dy) <= TOUCH_SLOP
					&& mMarkerClickListener.onMarkerClick((Marker) mOverlays.get(i)))
				return;
		}
		if (mMapClickListener != null) {
			double py = ty + dy / scale;
			double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * py))));
			mMapClickListener.onMapClick(new LatLng(lat, (tx + dx / scale) * 360 - 180));
		}
	}

	/** Web Mercator x of a longitude, as a fraction of the world's width. */
	private static double x(double longitude) {
		return (longitude + 180) / 360;
	}

	/** Web Mercator y of a latitude, as a fraction of the world's height, growing southwards. */
	private static double y(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}
}
