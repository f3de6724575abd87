/*
 * Runs a chain of callbacks: the network check in onCreate leads to init, which builds the map and
 * the search and starts GPS. A location fix centres the map and starts a keyword search nearby,
 * and the search result draws one marker per place. poiInfos and markers share indexes, which is
 * how a tapped marker finds its place; the action-bar entries pass the same places to the list
 * screens. Offline only the no-network layout is shown, and none of the map fields are created.
 */
package ibusiness.lonfuford.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;
import ibusiness.lonfuford.widget.MapWayDialog;

import java.util.ArrayList;
import java.util.List;

import t3.gps.GpsLocation;
import t3.model.PoiInfoMap;
import t3.widget.ShowMessage;

/**
 * Driving assistant: the places named KeyName within Range km of the current location, as
 * markers on a map. A marker opens the route sheet; the action opens them as a list.
 */
public class ActivityCarAssistant extends BaseActivity implements OnGetPoiSearchResultListener,
		GpsLocation.LocaltionCallback, BaiduMap.OnMarkerClickListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private PoiSearch mPoiSearch;
	private List<PoiInfo> poiInfos = new ArrayList<PoiInfo>();
	private List<Overlay> markers = new ArrayList<Overlay>();
	private String KeyName;
	private int range;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// QueryPower sets the layout through the network callbacks below, so none is set here.
		QueryPower();
	}

	@Override
	public void NoInternet() {
		// NoWifi wires this layout's button to open the system settings and close the screen.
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

	private void init() {
		setContentView(R.layout.activity_car_assistant);
		// KeyName and Range are read from the caller's Intent; a missing Range gives 0, which
		// makes the search radius 0 m.
		KeyName = getIntent().getStringExtra("KeyName");
		range = getIntent().getIntExtra("Range", 0);
		mMapView = (MapView) findViewById(R.id.bmapsView);
		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);
		mBaiduMap = mMapView.getMap();
		// Turns on the my-location layer that GPSCallBack feeds through setMyLocationData.
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setOnMarkerClickListener(this);
		// The search is created and given its listener before GPS starts, so mPoiSearch already
		// exists when the first fix arrives.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		GpsLocation gps = new GpsLocation(this);
		gps.setGPSCallback(this);
		gps.StartGps();
	}

	@Override
	public void GPSCallBack(BDLocation location) {
		// Each fix moves the my-location point, recentres the map and starts a new search around
		// that point.
		LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
		mBaiduMap.setMyLocationData(new MyLocationData.Builder().latitude(ll.latitude)
				.longitude(ll.longitude).build());
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
		// The waiting indicator shown here is released at the top of onGetPoiResult, whatever the
		// outcome.
		Util.beginWaiting();
		PoiNearbySearchOption po = new PoiNearbySearchOption();
		po.keyword(KeyName);
		po.location(ll);
		// Only the first page is requested, holding up to 50 places.
		po.pageCapacity(50);
		po.pageNum(0);
		// Range is in kilometres and the radius in metres: a Range of 5 searches within 5000 m.
		po.radius(range * 1000);
		mPoiSearch.searchNearby(po);
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		Util.releaseWaiting();
		// A null result or any search error gives the same toast, which names the range in km and
		// the keyword.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			ShowMessage.showToast("抱歉，周围" + range + "km内没有" + KeyName, this, false);
			return;
		}
		// poiInfos takes this result's places, and the markers are added in the same order, so
		// markers.get(i) belongs to poiInfos.get(i).
		poiInfos = result.getAllPoi();
		// A single icon descriptor is shared by every marker.
		BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
		for (PoiInfo poi : poiInfos)
			markers.add(mBaiduMap.addOverlay(new MarkerOptions().position(poi.location).icon(icon)));
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The marker's position in markers is its place's index in poiInfos.
		int i = markers.indexOf(marker);
		MapWayDialog dialog = new MapWayDialog(this, R.style.translucentdialog);
		dialog.show();
		// The dialog is shown first, then filled; setIndex gets a 1-based number, so the first
		// place is shown as 1.
		dialog.GoWay(poiInfos.get(i));
		dialog.setIndex(i + 1);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Two action-bar entries open the same places in two different list screens.
		addList(menu, "列表", ActivityMapWayList.class);
		addList(menu, "动画列表", ActivityMapWayListView.class);
		return super.onCreateOptionsMenu(menu);
	}

	private void addList(Menu menu, String title, final Class<?> screen) {
		// Both items share id 0, so clicks are handled by the listener on the inflated action view
		// below rather than by item id.
		MenuItem item = menu.add(0, 0, 0, title);
		View v = LayoutInflater.from(this).inflate(R.layout.item_action_map, null);
		((TextView) v.findViewById(R.id.title)).setText(title);
		item.setActionView(v);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is built at click time from the current poiInfos, so it is empty if no
				// search result has arrived yet.
				ArrayList<PoiInfoMap> list = new ArrayList<PoiInfoMap>();
				for (PoiInfo poi : poiInfos)
					list.add(new PoiInfoMap().setValue(poi));
				Intent intent = new Intent(ActivityCarAssistant.this, screen);
				intent.putExtra("PoiInfoList", list);
				intent.putExtra("type", KeyName);
				// barTitle is passed on unchanged from this screen's own Intent.
				intent.putExtra("barTitle", getIntent().getStringExtra("barTitle"));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// mMapView is null when the offline layout was used, because init never ran.
		if (mMapView != null)
			mMapView.onDestroy();
		super.onDestroy();
	}
}
