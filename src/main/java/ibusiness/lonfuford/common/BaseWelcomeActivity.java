/*
 * Handles the splash screen's network check the same way as BaseListActivity: QueryPower maps
 * NetBrowse's result onto one of the three abstract callbacks, openWifi opens system settings, and
 * finishIsWelcome closes the splash with an upward push animation.
 */
package ibusiness.lonfuford.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import ibusiness.lonfuford.R;

/**
 * Base of the splash screen: the network callbacks and the splash's own close.
 */
public abstract class BaseWelcomeActivity extends Activity {
	protected t3.common.ActivityUtil Util;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Util exists only from onCreate on, so subclasses must not use it earlier.
		Util = new t3.common.ActivityUtil(this);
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

	public void openWifi() {
		if (android.os.Build.VERSION.SDK_INT > 10) {
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		} else {
			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
	}

	/**
	 * Closes the splash once the next screen is started, the next screen pushing up over it.
	 */
	public void finishIsWelcome() {
		finish();
		// Called after finish, so the push animations replace the default exit transition.
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}
}
