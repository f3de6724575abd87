/*
 * Shows a driving route on a map from the device's current location (LocationValue) to a store
 * whose name, address, phone and coordinates arrive as Intent extras. onCreate only calls
 * QueryPower; the screen is built in init when IsMobileNet or IsWifiNet runs. init reads the
 * views, LaddingData copies the extras into labels and the station fields, and MyLocal then starts
 * an asynchronous driving search. onGetDrivingRouteResult draws the first route it returns. The
 * zoom buttons move the map one level at a time between the map's minimum and maximum through
 * refreshZoomButtonStatus, and the lifecycle overrides pass pause, resume and destroy on to the
 * map view and the route search.
 */
package ibusiness.lonfuford.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.tx.ibusiness.core.StringUtil;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;
import ibusiness.lonfuford.service.FordService;

import t3.gps.LocationValue;

public class ActivityCarFaultWay extends BaseActivity implements
		View.OnClickListener, BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {

	private MapView mMapView = null;
	private BaiduMap mBaidumap = null;
	private RoutePlanSearch mSearch = null;
	/**
	 * Holds the zoom level worked out by the last zoom-button press; it stays 0 until a button is
	 * pressed.
	 */
	private float mZoom = 0;
	/**
	 * Read from the map in init; onClick and refreshZoomButtonStatus compare levels against these
	 * bounds.
	 */
	private float minZoomLevel;
	private float maxZoomLevel;
	private Activity acivity;
	private TextView ext_1;

	private TextView stationName;
	private TextView mylocal;
	/**
	 * Set from the "longitude" extra in LaddingData and read in MyLocal, so LaddingData must run
	 * first; a missing extra leaves it at 0.
	 */
	private double StationLongitude;
	private ImageView call;
	private String call_code;
	private RelativeLayout titleBg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		acivity = this;
		QueryPower();
	}

	/**
	 * The order matters: the layout must be inflated before any findViewById, mBaidumap must be
	 * assigned before LaddingData and MyLocal use it, and LaddingData must fill the station
	 * coordinates before MyLocal starts the search.
	 */
	private void init() {
		setContentView(R.layout.activity_baidumaps);
		FordService.RequestLocation(acivity);
		call_code = getIntent().getStringExtra("call_code");
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		Get_map_lessen().setOnClickListener(this);
		Get_map_amplify().setOnClickListener(this);
		mBaidumap = mMapView.getMap();
		maxZoomLevel = mBaidumap.getMaxZoomLevel();
		minZoomLevel = mBaidumap.getMinZoomLevel();

		ext_1 = (TextView) findViewById(R.id.ext_1);
		call = (ImageView) findViewById(R.id.call);
		stationName = (TextView) findViewById(R.id.stationName);
		mylocal = (TextView) findViewById(R.id.mylocal);
		mylocal.setVisibility(View.VISIBLE);
		titleBg = (RelativeLayout) findViewById(R.id.titleBg);
		// Drawable alpha runs from 0 to 255, so 100 makes the title bar background partly
		// see-through.
		titleBg.getBackground().setAlpha(100);
		LaddingData();
		MyLocal();
	}

	/**
	 * The search object is created and given its listener here, before loading calls drivingSearch
	 * on it.
	 */
	private void MyLocal() {
		mBaidumap.setOnMapClickListener(this);
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		// loading takes each point's longitude before its latitude.
		loading(LocationValue.Longitude, LocationValue.Latitude,
				StationLongitude, StationLatitude);
	}

	private double StationLatitude;

	/**
	 * Each label falls back when StringUtil.isEmpty reports its extra empty: an empty store name
	 * hides the whole title bar, and an empty phone hides the call button and its divider. Any
	 * exception is printed and swallowed, so MyLocal still runs afterwards.
	 */
	private void LaddingData() {
		try {
			Intent intent = getIntent();
			if (StringUtil.isEmpty(intent.getStringExtra("storename"))) {
				findViewById(R.id.titleBg).setVisibility(View.GONE);
			} else {
				stationName.setText(intent.getStringExtra("storename"));
			}

			if (StringUtil.isEmpty(LocationValue.Address)) {
				mylocal.setText("我的位置");
			} else {
				mylocal.setText(LocationValue.Address);
			}

			StationLongitude = intent.getDoubleExtra("longitude", 0);
			StationLatitude = intent.getDoubleExtra("latitude", 0);
			if (StringUtil.isEmpty(intent.getStringExtra("address"))) {
				ext_1.setText("用车助手");
			} else {
				ext_1.setText(intent.getStringExtra("address"));
			}

			if (StringUtil.isEmpty(intent.getStringExtra("storetel"))) {
				call.setVisibility(View.GONE);
				findViewById(R.id.line_2).setVisibility(View.GONE);
			} else {
				// The phone number is kept in the call view's tag; onClick reads it from there,
				// and the click listener is attached only when a number exists.
				call.setTag(intent.getStringExtra("storetel"));
				get_linear_call().setOnClickListener(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * LatLng takes latitude first, so each pair is swapped here from loading's longitude-first
	 * parameters. The result comes back later in onGetDrivingRouteResult, not from this call.
	 */
	private void loading(double myLongitude, double myLatitude,
			double goLongitude, double goLatitude) {

		// Clears any earlier route overlay and resets the zoom to 16 before the new search.
		mBaidumap.clear();
		setZoom();
		PlanNode stNode = PlanNode.withLocation(new LatLng(myLatitude,
				myLongitude));
		PlanNode enNode = PlanNode.withLocation(new LatLng(goLatitude,
				goLongitude));
		mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(
				enNode));
	}

	@Override
	public void onResume() {
		// mMapView stays null on the no-network path, where init never runs.
		if (mMapView != null) {
			mMapView.onResume();
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The route search is released before the map view is destroyed.
		if (mSearch != null) {
			mSearch.destroy();
		}
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_call:
			// Uses ACTION_CALL, which dials straight away and needs the CALL_PHONE permission.
			Uri uri = Uri.parse("tel:" + call.getTag());
			Intent it = new Intent(Intent.ACTION_CALL, uri);
			startActivity(it);
			break;
		case R.id.map_lessen:
			// Each zoom button reads the map's current level, does nothing at the limit, and
			// otherwise moves one step. For example, with a maximum of 19 and a current zoom of
			// 16, zoom in asks for 17.
			mZoom = mBaidumap.getMapStatus().zoom;
			if (mZoom <= minZoomLevel) {
				return;
			} else {
				mZoom = mZoom - 1;
				refreshZoomButtonStatus(mZoom);
			}
			break;
		case R.id.map_amplify:
			mZoom = mBaidumap.getMapStatus().zoom;
			if (mZoom >= maxZoomLevel) {
				return;
			} else {
				mZoom = mZoom + 1;
				refreshZoomButtonStatus(mZoom);
			}
			break;

		default:
			break;
		}
	}

	private RelativeLayout get_linear_call() {
		return (RelativeLayout) findViewById(R.id.linear_call);
	}

	private ImageView Get_map_lessen() {
		return (ImageView) findViewById(R.id.map_lessen);
	}

	private ImageView Get_map_amplify() {
		return (ImageView) findViewById(R.id.map_amplify);
	}

	@Override
	public void NoInternet() {
		setContentView(R.layout.item_nowifi);
		NoWifi();
	}

	@Override
	public void IsMobileNet() {
		init();
	}

	@Override
	public void IsWifiNet() {
		init();
	}

	/**
	 * Replaces the overlay's default start and end markers with the app's own icons.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A toast appears for a null result and for every error, including an ambiguous address.
		// Drawing happens only on NO_ERROR.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		}
		if (result == null) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
			mBaidumap.setOnMarkerClickListener(overlay);
			// Only the first of the returned route lines is drawn.
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			// Fits the map to the route's bounds, replacing the fixed level 16 that setZoom
			// applied before the search.
			overlay.zoomToSpan();

		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {

	}

	@Override
	public void onMapClick(LatLng arg0) {

	}

	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	/**
	 * 设置地图缩放级别
	 */
	private void setZoom() {
		// The level is applied at once, not animated, and does nothing if the map has not been
		// obtained yet.
		if (mBaidumap != null) {
			// 定义地图状态
			MapStatus ms = new MapStatus.Builder().zoom(16).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(ms);
			mBaidumap.setMapStatus(mMapStatusUpdate);
		}
	}

	/**
	 * Strictly between the bounds, any disabled button is enabled and shown again. At or below the
	 * minimum, zoom out is disabled and hidden; at or above the maximum, zoom in is. For example,
	 * with a minimum of 3, pressing zoom out at 4 gives 3 and hides zoom out, and a later zoom in
	 * to 4 brings it back. The map then animates to the given level.
	 */
	public void refreshZoomButtonStatus(float level) {

		// Fails if called before init has obtained the map.
		if (mBaidumap == null) {
			throw new NullPointerException(
					"you can call setMapView(MapView mapView) at first");
		}
		if ((level > minZoomLevel) && (level < maxZoomLevel)) {
			if (!Get_map_lessen().isEnabled()) {
				Get_map_lessen().setEnabled(true);
				Get_map_lessen().setVisibility(View.VISIBLE);
			}
			if (!Get_map_amplify().isEnabled()) {
				Get_map_amplify().setEnabled(true);
				Get_map_amplify().setVisibility(View.VISIBLE);
			}
		} else if (level <= minZoomLevel) {
			Get_map_lessen().setEnabled(false);
			Get_map_lessen().setVisibility(View.INVISIBLE);
		} else if (level >= maxZoomLevel) {
			Get_map_amplify().setEnabled(false);
			Get_map_amplify().setVisibility(View.INVISIBLE);
		}
		MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(level);
		mBaidumap.animateMapStatus(u);
	}
}
