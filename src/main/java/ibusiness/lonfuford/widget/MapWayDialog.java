/*
 * Bottom-anchored dialog that summarises a route to a chosen Baidu map POI. It shows the current
 * address, the destination name and address, a straight-line distance and a go button. GoWay fills
 * these views from the layout set in onCreate. It stores the POI in mResult and wires the go
 * button to open ActivityMapWay with the POI's fields, then dismiss. Each constructor casts its
 * Context to Activity, so the dialog must be built from an Activity. onWindowFocusChanged
 * stretches the window to the screen width and fits it to the info panel's measured height.
 */
package ibusiness.lonfuford.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.tx.ibusiness.core.StringUtil;
import com.tx.ibusiness.core.ViewHelper;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.activity.ActivityMapWay;

import java.math.BigDecimal;

import t3.common.InputFormat;
import t3.gps.LocationValue;

public class MapWayDialog extends Dialog {
	/**
	 * Host used for window width, dip conversion and starting ActivityMapWay; the cast in each
	 * constructor throws ClassCastException for a non-Activity context.
	 */
	private Activity mActivity;
	/**
	 * POI from the last GoWay call, read by the go button's listener when it is clicked.
	 */
	private PoiInfo mResult;

	public MapWayDialog(Context context) {
		super(context);
		mActivity = (Activity) context;
	}

	public MapWayDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mActivity = (Activity) context;
	}

	public MapWayDialog(Context context, int theme) {
		super(context, theme);
		mActivity = (Activity) context;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_map_way);

	}

	/**
	 * Sizing happens here rather than in onCreate because getHeight returns 0 until alert_info has
	 * been laid out; it reruns on every focus change.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		RelativeLayout win = (RelativeLayout) findViewById(R.id.win);
		LinearLayout layout = (LinearLayout) findViewById(R.id.alert_info);
		int winWidth = ViewHelper.getWindowWidth(mActivity);
		int winHight = layout.getHeight();
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Window height is the panel height plus 10dp, and the same value goes into win's
		// FrameLayout params so window and content stay equal.
		lp.height = winHight + ViewHelper.dip2px(mActivity, 10);
		lp.width = winWidth;
		window.setAttributes(lp);
		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
				winWidth, winHight + ViewHelper.dip2px(mActivity, 10));
		params2.gravity = Gravity.BOTTOM;
		win.setPadding(0, 0, 0, ViewHelper.dip2px(mActivity, 0));
		win.setLayoutParams(params2);
	}

	public void GoWay(final PoiInfo result) {
		this.mResult = result;
		// Each of the current address, POI name and POI address falls back to a fixed placeholder
		// label when empty.
		if (StringUtil.isEmpty(LocationValue.Address)) {
			Get_local().setText("我的位置");
		} else {
			Get_local().setText(LocationValue.Address);
		}

		if (StringUtil.isEmpty(result.name)) {
			Get_way_name().setText("目的地");
		} else {
			Get_way_name().setText(result.name);
		}
		if (StringUtil.isEmpty(result.address)) {
			Get_way_adr().setText("目的地地址");
		} else {
			Get_way_adr().setText(result.address);
		}

		// Distance from the last stored location to the POI, cut to a whole number by the int
		// cast.
		int diast = (int) InputFormat.GpsDistens(LocationValue.Longitude,
				LocationValue.Latitude, result.location.longitude,
				result.location.latitude);
		GetKiler(diast, Get_distent());

		// The listener reads mResult at click time, so a later GoWay call changes the place the
		// button opens.
		Get_way_go().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("barTitle", mResult.name);
				intent.putExtra("address", mResult.address);
				intent.putExtra("longitude", mResult.location.longitude);
				intent.putExtra("latitude", mResult.location.latitude);
				intent.putExtra("storename", mResult.name);
				intent.putExtra("storetel", mResult.phoneNum);
				intent.setClass(mActivity, ActivityMapWay.class);
				mActivity.startActivity(intent);
				MapWayDialog.this.dismiss();
			}
		});
	}

	private TextView Get_local() {
		return (TextView) findViewById(R.id.local);
	}

	private TextView Get_count() {
		return (TextView) findViewById(R.id.count);
	}

	private TextView Get_way_name() {
		return (TextView) findViewById(R.id.way_name);
	}

	private TextView Get_way_adr() {
		return (TextView) findViewById(R.id.way_adr);
	}

	private TextView Get_distent() {
		return (TextView) findViewById(R.id.distent);
	}

	private RelativeLayout Get_way_go() {
		return (RelativeLayout) findViewById(R.id.way_go);
	}

	/**
	 * The value is already whole, so setScale(1) leaves it unchanged and the text is the value
	 * followed by m, e.g. 1234 shows as 1234m.
	 */
	private void GetKiler(int value, TextView distanc) {
		BigDecimal bg = new BigDecimal(value);
		double distance = bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
		distanc.setText(((int) distance) + "m");
	}

	/**
	 * Shows index as plain decimal text in the count view.
	 */
	public void setIndex(int index) {
		Get_count().setText(index + "");
	}
}
