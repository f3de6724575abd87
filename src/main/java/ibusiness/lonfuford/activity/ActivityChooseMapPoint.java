/*
 * Lets the user pick a point on a Baidu map and broadcasts that point's coordinates and address.
 * Device location fixes center the map once and fill mLatitude, mLongitude and mAdress. A map tap,
 * a single nearby search hit, or a choice from MapPointAlertDialog among several hits each go
 * through pointInMap, whose reverse-geocode result overwrites those three fields and places one
 * marker. When the flip animation on the Register view ends, the three values are sent in a
 * "ChooseMapPoint" broadcast and the screen closes.
 */
package ibusiness.lonfuford.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseFragmentCarActivity;
import ibusiness.lonfuford.common.FlipImageView;
import ibusiness.lonfuford.widget.MapPointAlertDialog;

import java.util.List;

import t3.common.StringUtil;
import t3.gps.LocationValue;
import t3.lockscreen.widget.ClearEditText;
import t3.model.PoiInfoMap;
import t3.widget.ShowMessage;

public class ActivityChooseMapPoint
		extends
		BaseFragmentCarActivity
		implements
		OnGetPoiSearchResultListener,
		OnGetSuggestionResultListener,
		OnGetGeoCoderResultListener,
		MapPointAlertDialog.MessageMapPointClick,
		View.OnClickListener,
		ibusiness.lonfuford.common.FlipImageView.OnFlipListener {
	private LocationClient mLocClient;
	private BaiduMap mBaiduMap = null;
	/**
	 * Only the first fix pans the map; later fixes just update the location dot and the stored
	 * point.
	 */
	boolean isFirstLoc = true;
	private SupportMapFragment fragment;
	private PoiSearch mPoiSearch = null;
	private List<PoiInfo> poiInfos;
	/**
	 * Radius in kilometres and keyword of the last nearby search, kept so onGetPoiResult can name
	 * them when nothing is found.
	 */
	private int range = 0;
	private GeoCoder mSearch = null;
	/**
	 * The three fields below hold the current point as strings, written by both the location
	 * listener and the reverse geocode, whichever comes last; they stay null until one of them
	 * arrives.
	 */
	private String mLatitude;
	private String mLongitude;
	private String mAdress;
	private String KeyName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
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

	private ImageView Get_search() {
		return (ImageView) findViewById(R.id.search);
	}

	private ClearEditText Get_clearEditText() {
		return (ClearEditText) findViewById(R.id.clearEditText);
	}

	@SuppressWarnings("deprecation")
	private void init() {
		setContentView(R.layout.activity_choose_map_point);
		Get_search().setOnClickListener(this);
		((FlipImageView) findViewById(R.id.Register)).setOnFlipListener(this);
		// The layout must declare a SupportMapFragment with id map; its zoom and scale controls
		// are hidden.
		fragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		fragment.getMapView().showZoomControls(false);
		fragment.getMapView().showScaleControl(false);
		mBaiduMap = fragment.getBaiduMap();
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// A tap on empty map is reverse geocoded; a tap on a map POI icon is not handled here.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
				pointInMap(point.latitude, point.longitude);
			}

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
		});
		// Zoom 18 is set before any fix; the first fix then uses newLatLng, which moves the center
		// only.
		MapStatus ms = new MapStatus.Builder().zoom(18).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(ms);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Fixes are asked for in bd09ll so they match the map's coordinates; the scan span is 3600
		// × 1000 ms, one hour between periodic requests.
		option.setCoorType("bd09ll");
		option.setScanSpan(3600 * 1000);
		mLocClient.setLocOption(option);

		mLocClient.start();
	}

	@Override
	public void onGetSuggestionResult(SuggestionResult arg0) {

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {

	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Released on every path, since searchButtonProcess began the waiting indicator; error
		// codes other than the three tested here end with no message.
		Util.releaseWaiting();
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			ShowMessage.showToast("抱歉，周围" + range + "km内没有" + KeyName, this,
					false);
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Earlier markers are cleared. One hit goes straight to pointInMap, while any other
			// count, 0 included, opens the dialog, whose YesPointClick callback (wired by
			// set_temp) reverse geocodes the chosen entry.
			mBaiduMap.clear();
			poiInfos = result.getAllPoi();
			if (poiInfos != null) {
				if (poiInfos.size() == 1) {
					pointInMap(poiInfos.get(0).location.latitude,
							poiInfos.get(0).location.longitude);
				} else {
					MapPointAlertDialog dialog = new MapPointAlertDialog(this);
					dialog.set_temp(this);
					dialog.setTitle("请选择搜索结果");
					dialog.Prompt(poiInfos);
				}
			}
		} else if (result.error == (SearchResult.ERRORNO.AMBIGUOUS_KEYWORD)) {
			// Each suggested city name is followed by a comma, so cities A and B give "在A,B,找到结果".
			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			ShowMessage.showToast(strInfo, this, false);
			return;
		}
	}


	/**
	 * The search is centered on LocationValue's static coordinates, not on mLatitude/mLongitude.
	 * The radius is given in metres, so the fixed 10 from onClick becomes 10000, and only the
	 * first page of up to 50 hits is asked for.
	 */
	private void searchButtonProcess(String keyName, int _range) {
		Util.beginWaiting();
		this.range = _range;
		KeyName = keyName;
		PoiNearbySearchOption po = new PoiNearbySearchOption();
		po.keyword(keyName);
		po.location(new LatLng(LocationValue.Latitude, LocationValue.Longitude));
		po.pageCapacity(50);
		po.pageNum(0);
		po.radius(_range * 1000);
		mPoiSearch.searchNearby(po);
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			try {
				// The direction is fixed at 100; accuracy comes from the fix's radius.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				if (isFirstLoc) {
					isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(),
							location.getLongitude());
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					mBaiduMap.animateMapStatus(u);
				}
				// Every fix overwrites the stored point, so a fix that arrives after a pick
				// replaces the picked point with the device location.
				mLatitude = String.valueOf(location.getLatitude());
				mLongitude = String.valueOf(location.getLongitude());
				mAdress = location.getAddrStr();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private void pointInMap(double latitude, double longitude) {
		LatLng ptCenter = new LatLng(latitude, longitude);
		// The answer arrives in onGetReverseGeoCodeResult.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
	}

	@Override
	public void YesPointClick(PoiInfoMap itemInfoMap) {
		pointInMap(itemInfoMap.latitude, itemInfoMap.longitude);
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On failure the previous point and marker are kept.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			ShowMessage.showToast("抱歉，未能找到对应的地址", this, false);
			return;
		}
		ShowMessage.showToast(result.getAddress(), this, false);
		// The stored coordinates come from the result's location, the point that was looked up.
		mLatitude = String.valueOf(result.getLocation().latitude);
		mLongitude = String.valueOf(result.getLocation().longitude);
		mAdress = result.getAddress();
		if (mBaiduMap != null) {
			// Clearing first keeps a single marker on the map, and the map is then centered on it.
			mBaiduMap.clear();
			BitmapDescriptor icon = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_marka);
			OverlayOptions markerOptions = new MarkerOptions()
					.position(result.getLocation()).icon(icon);
			mBaiduMap.addOverlay(markerOptions);
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
					.getLocation()));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			// Empty input is rejected before any search or waiting indicator starts.
			if (StringUtil
					.isEmpty(Get_clearEditText().getText().toString())) {
				ShowMessage.showToast("请输入搜索内容", this, false);
				return;
			}
			searchButtonProcess(Get_clearEditText().getText().toString(), 10);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(FlipImageView view) {
		// Starts the flip; the result is sent from onFlipEnd, not from this click.
		view.toggleFlip();
		view.setInterpolator(new DecelerateInterpolator());
		view.setDuration(500);
		view.setRotationXEnabled(false);
		view.setRotationYEnabled(false);
		view.setRotationZEnabled(false);
		view.setRotationReversed(true);
	}

	@Override
	public void onFlipStart(FlipImageView view) {
	}

	@Override
	public void onFlipEnd(FlipImageView view) {
		// The extras are strings and may be null if neither a fix nor a pick has arrived yet.
		Intent intent = new Intent();
		intent.setAction("ChooseMapPoint");
		intent.putExtra("mLatitude", mLatitude);
		intent.putExtra("mLongitude", mLongitude);
		intent.putExtra("mAdress", mAdress);
		sendBroadcast(intent);
		finish();
	}

	@Override
	public void onDestroy() {
		// The location client and both searches end with the screen.
		if (mLocClient != null)
			mLocClient.stop();
		if (mPoiSearch != null)
			mPoiSearch.destroy();
		if (mSearch != null)
			mSearch.destroy();
		super.onDestroy();
	}
}
