package ibusiness.lonfuford.activity;

import android.os.Bundle;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseFragmentActivity;
import ibusiness.lonfuford.fragment.FragmentFineAccessories;

/**
 * Home's accessories entry: hosts FragmentFineAccessories, which no other screen holds.
 */
public class ActivityFineAccessories extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
	}

	@Override
	public void NoInternet() {
		setContentView(R.layout.item_nowifi);
		NoWifi();
		setSystemBarStyle(1);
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
		setContentView(R.layout.activity_fine_accessories);
		getSupportFragmentManager().beginTransaction().add(R.id.accessories, new FragmentFineAccessories()).commit();
	}
}
