/*
 * Shows a driving route on a Baidu map from the device's stored location to a destination passed
 * in the starting Intent, under a title bar with the store name, the address and an optional call
 * button. onCreate only calls QueryPower. The screen is built in init, which runs from IsMobileNet
 * or IsWifiNet, while NoInternet shows a no-network layout instead. init reads the Intent in
 * LaddingData and then starts the route search in MyLocal. The search result arrives later in
 * onGetDrivingRouteResult and is drawn as an overlay. The zoom buttons step the map one level at a
 * time and hide themselves at the map's zoom bounds.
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

public class ActivityMapWay extends BaseActivity implements View.OnClickListener,
		BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {

	/**
	 * The map view, the map and the search stay null until init runs, so the lifecycle methods
	 * below test them before use.
	 */
	private MapView mMapView = null;
	private BaiduMap mBaidumap = null;
	private RoutePlanSearch mSearch = null;

	/**
	 * Holds the zoom level last read from the map in onClick, stepped by one and passed to
	 * refreshZoomButtonStatus.
	 */
	private float mZoom = 0;
	/**
	 * Both bounds are read from the map in init; refreshZoomButtonStatus compares the requested
	 * zoom against them to decide which button to hide.
	 */
	private float maxZoomLevel, minZoomLevel;
	private TextView ext_1, stationName, mylocal;
	private ImageView call;

	private Activity activity;
	private RelativeLayout titleBg;
	/* 传参数 */
	private String call_code;
	/**
	 * Destination coordinates from the Intent extras, defaulting to 0 when absent; LaddingData
	 * sets them and MyLocal reads them.
	 */
	private double S4Latitude, S4Longitude;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		QueryPower();
	}

	private void init() {

		setContentView(R.layout.activity_baidumaps);
		FordService.RequestLocation(activity);
		/* 接收上一个页面参数 */
		call_code = getIntent().getStringExtra("call_code");

		mMapView = (MapView) findViewById(R.id.bmapsView);// 得到地图的句柄
		mMapView.showZoomControls(false);// 隐藏百度默认的放大缩小工具条
		mMapView.showScaleControl(false);// 隐藏比例尺
		// Both zoom buttons share this activity's onClick, which tells them apart by view id.
		Get_map_lessen().setOnClickListener(this);
		Get_map_amplify().setOnClickListener(this);
		mBaidumap = mMapView.getMap();// 获取百度的Map对象，做地图通用操作

		maxZoomLevel = mBaidumap.getMaxZoomLevel();// 地图最大缩放级别
		minZoomLevel = mBaidumap.getMinZoomLevel();// 地图最小缩放级别

		ext_1 = (TextView) findViewById(R.id.ext_1);
		call = (ImageView) findViewById(R.id.call);
		stationName = (TextView) findViewById(R.id.stationName);
		mylocal = (TextView) findViewById(R.id.mylocal);
		mylocal.setVisibility(View.VISIBLE);

		titleBg = (RelativeLayout) findViewById(R.id.titleBg);
		// Drawable alpha runs from 0 to 255, so 100 leaves the title background about 39% opaque
		// over the map.
		titleBg.getBackground().setAlpha(100);
		
		// LaddingData must run before MyLocal because it fills S4Longitude and S4Latitude, which
		// MyLocal passes as the route's end point; the TextViews it writes to are found just
		// above.
		LaddingData();
		MyLocal();
	}

	/* 从当前定位到目标位置规划驾车路线 */
	private void MyLocal() {
		// mSearch is created and given this listener before loading calls drivingSearch, so the
		// driving result comes back to onGetDrivingRouteResult.
		mBaidumap.setOnMapClickListener(this);
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
		// Arguments go longitude first, although LatLng inside loading takes latitude first; the
		// start point is the location held in LocationValue at the moment the screen is built.
		loading(LocationValue.Longitude, LocationValue.Latitude, S4Longitude,
				S4Latitude);
	}

	private void LaddingData() {
		/* 判断默认 */
		try {
			Intent GetImInt = getIntent();
			// An empty store name hides the whole titleBg bar rather than showing a blank name.
			if (StringUtil.isEmpty(GetImInt.getStringExtra("storename")))
				findViewById(R.id.titleBg).setVisibility(View.GONE);
			else
				stationName.setText(GetImInt.getStringExtra("storename"));

			if (StringUtil.isEmpty(LocationValue.Address))
				mylocal.setText("我的位置");
			else
				mylocal.setText(LocationValue.Address);

			// Missing coordinate extras default to 0, which puts the destination at latitude 0,
			// longitude 0.
			S4Longitude = GetImInt.getDoubleExtra("longitude", 0);
			S4Latitude = GetImInt.getDoubleExtra("latitude", 0);

			if (StringUtil.isEmpty(GetImInt.getStringExtra("address")))
				ext_1.setText("用车助手");
			else
				ext_1.setText(GetImInt.getStringExtra("address"));
			// With no phone number the call icon and its divider line_2 are hidden and linear_call
			// gets no listener, so the call case in onClick only runs when a number exists and has
			// been stored as the call view's tag.
			if (StringUtil.isEmpty(GetImInt.getStringExtra("storetel"))) {
				call.setVisibility(View.GONE);
				findViewById(R.id.line_2).setVisibility(View.GONE);
			} else {
				call.setTag(GetImInt.getStringExtra("storetel"));
				get_linear_call().setOnClickListener(this);
			}
		} catch (Exception e) {
			// An exception only prints a trace and skips the remaining steps; if it comes before
			// the coordinates are read they stay at 0.
			e.printStackTrace();
		}
	}

	/* 线路搜索 */
	private void loading(double location1Longitude, double location1Latitude,
			double location2Longitude, double location2Latitude) {
		// clear() removes the previous route overlay. The fixed zoom 16 holds only until
		// zoomToSpan fits the new route.
		mBaidumap.clear();
		setZoom();
		/* 当前位置 */
		PlanNode stNode = PlanNode.withLocation(new LatLng(location1Latitude,
				location1Longitude));
		/* 是用车助手的维修站 */
		PlanNode enNode = PlanNode.withLocation(new LatLng(location2Latitude,
				location2Longitude));
		/* 根据输入的经纬度来搜索 */
		mSearch.drivingSearch((new DrivingRoutePlanOption())
				.from(stNode).to(enNode));
	}

	@Override
	public void onResume() {
		if (mMapView != null)
			mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		if (mMapView != null)
			mMapView.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The search object is released before the map view; both null checks cover a destroy that
		// happens when init never ran.
		if (mSearch != null)
			mSearch.destroy();
		if (mMapView != null)
			mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 打电话 */
		case R.id.linear_call:
			// The tag holds the storetel extra, so "tel:" plus that number is dialed at once by
			// ACTION_CALL, which needs the CALL_PHONE permission.
			Uri uri = Uri.parse("tel:" + call.getTag());
			Intent intent = new Intent(Intent.ACTION_CALL, uri);
			startActivity(intent);
			break;
		case R.id.map_lessen:
			// The live zoom is read first because gestures may have changed it; for example, at
			// zoom 16 with a minimum of 3 the click requests 15.
			mZoom = mBaidumap.getMapStatus().zoom;
			if (!(mZoom <= minZoomLevel)) {
				mZoom--;
				refreshZoomButtonStatus(mZoom);
			}
			break;
		case R.id.map_amplify:
			mZoom = mBaidumap.getMapStatus().zoom;
			// At or above the maximum the click is ignored and the buttons are not refreshed.
			if (!(mZoom >= maxZoomLevel)) {
				mZoom++;
				refreshZoomButtonStatus(mZoom);
			}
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

	/* 没网状态 */
	@Override
	public void NoInternet() {
		setContentView(R.layout.item_nowifi);
		NoWifi();
	}

	/* 有网回调 */
	@Override
	public void IsMobileNet() {
		init();
	}

	/* wifi回调 */
	@Override
	public void IsWifiNet() {
		init();
	}

	/* 跟地图路线画有关的方法回调 */

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result or any error code shows the not-found toast and draws nothing; loading has
		// already cleared the previous route.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}

		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Only the first returned route line is drawn, and the overlay also receives marker
			// clicks on the map.
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();

		}
	}

	public void onGetTransitRouteResult(TransitRouteResult result) {
		/* 公交路线的方法回调 */
	}

	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		/* 步行路线的方法回调 */

	}

	@Override
	public void onMapClick(LatLng latLng) {
		/* 百度地图点击事件的 方法回调 */
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		/* 地图兴趣点点击事件的方法回调 */
		return false;
	}

	/**
	 * 定制RouteOverly
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * The start and end of the route are marked with the icon_st and icon_en drawables.
		 */
		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		}
	}

	/* 设置地图缩放级别 */
	private void setZoom() {
		// This is skipped when init has not yet obtained the map.
		if (mBaidumap != null) {
			// 设置缩放等级
			MapStatus mMapStatus = new MapStatus.Builder().zoom(16).build(); // 缩放等级为16级
			// 新建一个MapStatusUpdate对象，实例MapStatusUpdateFactory.newMapStatus(),传入MapStatus
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			// 改变地图状态
			mBaidumap.setMapStatus(mMapStatusUpdate);
		}
	}

	/**
	 * 根据zoom刷新缩放按钮状态
	 */
	public void refreshZoomButtonStatus(float zoom) {
		// This throws when called before init has set mBaidumap.
		if (mBaidumap == null) {
			throw new NullPointerException(
					"you can call setMapView(MapView mapView) at first");
		}
		// Strictly inside the bounds, both buttons are re-enabled and shown. At a bound, only the
		// button that would pass it is disabled and hidden, so after leaving the minimum the
		// lessen button comes back on the next step up.
		if (zoom > minZoomLevel && zoom < maxZoomLevel) {
			if (!Get_map_lessen().isEnabled()) {
				Get_map_lessen().setEnabled(true);
				Get_map_lessen().setVisibility(View.VISIBLE);
			}if (!Get_map_amplify().isEnabled()) {
				Get_map_amplify().setEnabled(true);
				Get_map_amplify().setVisibility(View.VISIBLE);
			}
		} else if (zoom <= minZoomLevel) {
			Get_map_lessen().setEnabled(false);
			Get_map_lessen().setVisibility(View.INVISIBLE);
		} else if (zoom >= maxZoomLevel) {
			Get_map_amplify().setEnabled(false);
			Get_map_amplify().setVisibility(View.INVISIBLE);
		}
		// 根据传入的zoom来缩放地图
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(zoom);
		// The map animates to the requested level whichever branch ran.
		mBaidumap.animateMapStatus(mapStatusUpdate);
	}

}
