/*
 * Every registerReceiver call a subclass makes passes through the override, which records the
 * receiver and registers it as not exported. onDestroy can then unregister each one without
 * subclasses keeping track of them.
 */
package t3.lockscreen.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the lock screen: Util, and every receiver registered through it released in
 * onDestroy.
 */
public class BaseActivity extends Activity {
	protected t3.common.ActivityUtil Util;
	private List<BroadcastReceiver> broadcastReceivers = new ArrayList<BroadcastReceiver>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util = new t3.common.ActivityUtil(this);
	}

	/**
	 * From Android 13 a runtime receiver must say whether it is exported: this app's broadcasts
	 * only.
	 */
	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// A null receiver is not recorded. A receiver registered twice is recorded twice, and the
		// loop in onDestroy swallows the second unregister's exception.
		if (receiver != null)
			broadcastReceivers.add(receiver);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		// Below it, only a sender holding the app's signature permission (the app itself) reaches it.
		return super.registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
	}

	@Override
	protected void onDestroy() {
		for (BroadcastReceiver item : broadcastReceivers) {
			try {
				// A receiver already unregistered throws here. The catch lets the loop go on to
				// the rest.
				unregisterReceiver(item);
			} catch (Exception e) {
				e.getMessage();
			}
		}
		super.onDestroy();
	}
}
