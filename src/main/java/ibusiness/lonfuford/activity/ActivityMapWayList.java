/*
 * Lists the places passed in the Intent's PoiInfoList extra, each with a number, name, address and
 * distance from the stored current location. A grey header counts the entries using the type
 * extra. Tapping a row opens ActivityMapWay with that place's details, and the 地图 action closes
 * this list. Views are built in init only when IsMobileNet or IsWifiNet runs, while NoInternet
 * shows the no-network layout.
 */
package ibusiness.lonfuford.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.tx.ibusiness.core.ViewHelper;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;

import java.math.BigDecimal;
import java.util.List;

import t3.common.InputFormat;
import t3.gps.LocationValue;
import t3.model.PoiInfoMap;

public class ActivityMapWayList extends BaseActivity {
	private ListView maps_list;
	private ListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
	}

	private void init() {
		setContentView(R.layout.activity_maps_list);
		maps_list = (ListView) findViewById(R.id.maps_list);

		// The list is cast unchecked from the serialized extra; its size feeds both the header
		// text and getCount, so the extra must be present.
		List<PoiInfoMap> list = (List<PoiInfoMap>) getIntent()
				.getSerializableExtra("PoiInfoList");

		listAdapter = new ListAdapter(ActivityMapWayList.this, list);

		RelativeLayout rela_1 = new RelativeLayout(ActivityMapWayList.this);

		rela_1.setBackgroundColor(Color.parseColor("#666666"));

		TextView text = new TextView(ActivityMapWayList.this);
		text.setTextColor(Color.WHITE);
		text.setTextSize(14.0f);
	
		String types;
		// The type extra must be present. For example, type ATM with 3 entries reads 共有3个ATM机,
		// while any other type is shown as given.
		if(getIntent().getStringExtra("type").equals("ATM"))
			types=getIntent().getStringExtra("type")+"机";
		else
			types=getIntent().getStringExtra("type");
			
		text.setText("共有"+list.size()+"个"+types);
		RelativeLayout.LayoutParams layout_1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout_1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		layout_1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		
		text.setLayoutParams(layout_1);
		rela_1.addView(text);
		
		// The header height is 50dp converted to pixels for the screen's density.
		AbsListView.LayoutParams layx=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ViewHelper.dip2px(ActivityMapWayList.this, 50));
		rela_1.setLayoutParams(layx);
		// The header is added before setAdapter, the order ListView required on older Android
		// versions; adapter positions still start at 0 below the header.
		maps_list.addHeaderView(rela_1);

		maps_list.setAdapter(listAdapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem item = menu.add(0, 0, 0, "地图");
		View v = LayoutInflater.from(ActivityMapWayList.this).inflate(
				R.layout.item_action_map, null);
		// A custom action view takes its own clicks, so closing is wired on the view rather than
		// through onOptionsItemSelected.
		item.setActionView(v);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return super.onCreateOptionsMenu(menu);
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

	/* list */
	private class ListAdapter extends BaseAdapter {

		private Context context;
		/**
		 * Holds the Intent's list as given; getCount and getView index straight into it.
		 */
		private List<PoiInfoMap> mList;

		public ListAdapter(Context context, List<PoiInfoMap> list) {
			this.context = context;
			mList = list;
		}

		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused, but its child views are looked up again on every call.
			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_maps, null);
			TextView order_number = (TextView) convertView
					.findViewById(R.id.order_number);
			TextView store_name = (TextView) convertView
					.findViewById(R.id.store_name);
			TextView store_adr = (TextView) convertView
					.findViewById(R.id.store_adr);
			TextView distent = (TextView) convertView
					.findViewById(R.id.distent);

			final PoiInfoMap item = mList.get(position);
			// The distance runs from the location held in LocationValue to this place and is
			// truncated to whole meters before GetKiler shows it.
			int meters=(int) InputFormat.GpsDistens(LocationValue.Longitude, LocationValue.Latitude, item.longitude,item.latitude);
			GetKiler(meters, distent);	

			// Numbering starts at 1, so position 0 is labelled "1.".
			order_number.setText(String.valueOf(position + 1) + ".");

			store_name.setText(item.name);
			store_adr.setText(item.address);

			// The item is kept as the row's tag and read back on click, so a recycled row opens
			// whichever place it currently shows.
			convertView.setTag(item);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PoiInfoMap itemInfoMap = (PoiInfoMap) v.getTag();
					if (itemInfoMap != null) {
						Intent intent = new Intent();

						// storename, address, longitude, latitude and storetel are the keys
						// ActivityMapWay reads in LaddingData.
						intent.putExtra("barTitle", itemInfoMap.name);
						intent.putExtra("address", itemInfoMap.address);
						intent.putExtra("longitude", itemInfoMap.longitude);
						intent.putExtra("latitude", itemInfoMap.latitude);
						intent.putExtra("storename", itemInfoMap.name);
						intent.putExtra("storetel", itemInfoMap.phoneNum);
						intent.setClass(ActivityMapWayList.this, ActivityMapWay.class);
						startActivity(intent);
					}
				}
			});
			return convertView;
		}
	}

	/* 换算米 */
	private void GetKiler(int meters, TextView distanc) {
		// meters is already whole, so rounding to one decimal and casting back leaves it unchanged:
		// 1234 shows as "1234m".
		int rounded = (int) new BigDecimal((double) meters).setScale(1,
				BigDecimal.ROUND_HALF_UP).doubleValue();
		double value = BigDecimal.valueOf(rounded).doubleValue();
		distanc.setText(String.valueOf((int) value) + "m");
	}
}
