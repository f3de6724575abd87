/*
 * Gives list screens an up arrow that closes them, an optional title taken from the starting
 * intent, and a network check. A subclass implements the three network callbacks and calls
 * QueryPower, which asks NetBrowse for the connection type and calls one of them. NoWifi and
 * openWifi then let a screen with no network send the user to the system settings.
 */
package ibusiness.lonfuford.common;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;

import ibusiness.lonfuford.R;

/**
 * Base of the list screens: the "barTitle" title, back on home and the network callbacks.
 */
public abstract class BaseListActivity extends SherlockListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The action bar can be absent, so the title and up arrow are set only when it exists.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			if (getIntent().hasExtra("barTitle"))
				getSupportActionBar().setTitle(getIntent().getStringExtra("barTitle"));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Returns true for every item, home or not, so no selection is passed on to other
		// handlers.
		return true;
	}

	public abstract void IsWifiNet();

	public abstract void IsMobileNet();

	public abstract void NoInternet();

	/**
	 * -1: no network, 0: mobile, 1: wifi
	 */
	public void QueryPower() {
		try {
			int netType = NetBrowse.isNetType(this);
			if (netType == -1) {
				NoInternet();
			} else if (netType == 0) {
				IsMobileNet();
			} else if (netType == 1) {
				IsWifiNet();
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * The layout must contain R.id.btn_click. A click opens settings and finishes.
	 */
	public void NoWifi() {
		findViewById(R.id.btn_click).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWifi();
				finish();
			}
		});
	}

	public void openWifi() {
		// API levels above 10 open the main settings screen; older ones open the wireless
		// settings.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		} else {
			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
	}
}
