/*
 * Shows a full-screen dialog listing Baidu map points of interest. Each row shows its position
 * number, name, address and distance in meters from the location held in LocationValue. The
 * list-taking constructor sets the layout, sizes the window to the screen, picks background
 * drawables by API level, and attaches a ListAdapter wrapped in a swing-in animation adapter.
 * Tapping a row passes a PoiInfoMap built from that point to the MapPointClick listener set with
 * set_temp, if there is one.
 */
package ibusiness.lonfuford.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.fendaza.adapter.prepared.SwingLeftInAnimationAdapter;

import ibusiness.lonfuford.R;

import java.math.BigDecimal;
import java.util.List;

import t3.common.InputFormat;
import t3.gps.LocationValue;
import t3.imgwidget.ViewHelper;
import t3.model.PoiInfoMap;

public class MapPointDialog extends Dialog {

	private List<PoiInfo> mList;

	/**
	 * Read once per instance; setBackground compares it with 10.
	 */
	public int currentapiVersion = Build.VERSION.SDK_INT;

	public MapPointDialog(Context context) {
		super(context);
	}

	/**
	 * Only this constructor sets the content view and the list; the other two just call the Dialog
	 * constructors.
	 */
	public MapPointDialog(Context context, int theme, List<PoiInfo> poiInfos) {
		super(context, theme);
		this.mList = poiInfos;
		// The layout must be set before the findViewById-based getters below run, since they
		// return views from it.
		setContentView(R.layout.item_map_point_alert);
		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		// Width and height are taken from the screen, so the dialog covers it.
		params.width = ViewHelper.getWindowWidth(this.getContext()) ;
		params.height = ViewHelper.getWindowHeight(this.getContext());

		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		setBackground();
		listAdapter = new ListAdapter(context, mList);

		SwingLeftInAnimationAdapter swingLeftInAnimationAdapter = new SwingLeftInAnimationAdapter(
				listAdapter);
		// The animation adapter is given the ListView and is also set as that ListView's adapter,
		// wrapping the real ListAdapter.
		swingLeftInAnimationAdapter.setListView(Get_map_list());
		Get_map_list().setAdapter(swingLeftInAnimationAdapter);
	}

	public MapPointDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * These getters look the view up on each call instead of keeping a reference.
	 */
	private TextView Get_title_txt() {
		return (TextView) this.findViewById(R.id.title_txt);
	}

	private ListView Get_map_list() {
		return (ListView) this.findViewById(R.id.map_list);
	}

	private RelativeLayout Get_blue() {
		return (RelativeLayout) this.findViewById(R.id.blue);
	}

	private RelativeLayout Get_white() {
		return (RelativeLayout) this.findViewById(R.id.white);
	}

	private ListAdapter listAdapter;

	public MapPointClick get_temp() {
		return _temp;
	}

	public void set_temp(MapPointClick _temp) {
		this._temp = _temp;
	}

	private MapPointClick _temp;

	public void SetTitle(String temp) {
		Get_title_txt().setText(temp);
	}

	private void setBackground() {
		// API levels above 10 (11 and later) get one pair of drawables; level 10 and below get the
		// _23 pair.
		if (currentapiVersion > 10) {
			Get_white().setBackgroundResource(R.drawable.rect_white_bottom_6);// 背景图片
			Get_blue().setBackgroundResource(R.drawable.rect_blue_top_6);// 背景图片
		} else {
			Get_white().setBackgroundResource(R.drawable.rect_white_bottom_6_23);// 背景图片
			Get_blue().setBackgroundResource(R.drawable.rect_blue_top_6_23);// 背景图片
		}

	}

	private class ListAdapter extends BaseAdapter {

		private Context context;
		private List<PoiInfo> mList;

		public ListAdapter(Context context, List<PoiInfo> list) {
			this.context = context;
			mList = list;
		}

		@Override
		public int getCount() {
			// The row count is the size of the list given to the dialog, so that list must be
			// non-null.
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled rows are reused, and every text, tag and listener is set again below, so
			// nothing from a row's previous point remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_maps_listview, null);
			}

			TextView order_number = (TextView) convertView
					.findViewById(R.id.order_number);// 编号
			TextView store_name = (TextView) convertView
					.findViewById(R.id.store_name);// 门店名称
			TextView store_adr = (TextView) convertView
					.findViewById(R.id.store_adr);// 地址
			TextView distent = (TextView) convertView
					.findViewById(R.id.distent);// 距离
			PoiInfo item = mList.get(position);
			// The distance from the stored device location to the point is truncated to an int
			// before it is formatted.
			GetKiler((int) InputFormat.GpsDistens(
					LocationValue.Longitude,
					LocationValue.Latitude,
					item.location.longitude, item.location.latitude), distent);
			// Numbering starts at 1, so position 0 shows "1.".
			order_number.setText((position + 1) + ".");
			store_name.setText(item.name);
			store_adr.setText(item.address);
			// The tag carries this row's point, so the click listener reads the data of the view
			// actually clicked.
			convertView.setTag(new PoiInfoMap().setValue(item));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PoiInfoMap itemInfoMap = (PoiInfoMap) v.getTag();
							// A click does nothing when no listener has been set.
							if (itemInfoMap != null
									&& get_temp() != null) {
								get_temp().YesPointClick(itemInfoMap);
							}
				}
			});
			return convertView;

		}
	}

	private void GetKiler(int value, TextView distanc) {
		// The int is rounded to one decimal and cast back to int, so the text is always whole
		// meters: 250 shows "250m".
		BigDecimal b = new BigDecimal(value);
		double distance = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

		distanc.setText(((int) distance) + "m");

	}

	public interface MapPointClick {
		void YesPointClick(PoiInfoMap itemInfoMap);
	}

}
