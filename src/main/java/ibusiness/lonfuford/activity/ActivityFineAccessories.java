/*
 * Chooses its layout from the network state: the accessories layout on mobile or wifi, and the
 * no-network layout with its settings button when offline.
 */
package ibusiness.lonfuford.activity;

import android.os.Bundle;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseFragmentActivity;

/**
 * Home's accessories entry: hosts FragmentFineAccessories (named in its layout), which no other
 * screen holds.
 */
public class ActivityFineAccessories extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
	}

	@Override
	public void NoInternet() {
		// NoWifi must come after setContentView, since it looks up the button in the layout just
		// set.
		setContentView(R.layout.item_nowifi);
		NoWifi();
		setSystemBarStyle(1);
	}

	@Override
	public void IsMobileNet() {
		setContentView(R.layout.activity_fine_accessories);
	}

	@Override
	public void IsWifiNet() {
		setContentView(R.layout.activity_fine_accessories);
	}
}
