/*
 * Menu of car helper shortcuts: a violation lookup page and nearby searches for car parks, fuel
 * stations and ATMs. onCreate calls QueryPower, and each network-state callback runs init, which
 * sets the layout and makes this activity the click listener of the four rows. onClick maps the
 * tapped row's id to an intent for ActivitySearchPeccancyWeb or ActivityCarAssistant. Each intent
 * carries a bar title; the three searches also carry a keyword and a Range value.
 */
package ibusiness.lonfuford.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;

public class ActivityAssistant extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
	}

	private void init() {
		setContentView(R.layout.activity_assistant);

		Get_search().setOnClickListener(this);
		Get_car_park().setOnClickListener(this);
		Get_filling_station().setOnClickListener(this);
		Get_atm().setOnClickListener(this);

	}

	@Override
	public void NoInternet() {
		init();
	}

	@Override
	public void IsMobileNet() {
		init();
	}

	@Override
	public void IsWifiNet() {
		init();
	}

	private RelativeLayout Get_search() {
		return (RelativeLayout) findViewById(R.id.search);
	}

	private RelativeLayout Get_car_park() {
		return (RelativeLayout) findViewById(R.id.car_park);
	}

	private RelativeLayout Get_filling_station() {
		return (RelativeLayout) findViewById(R.id.filling_station);
	}

	private RelativeLayout Get_atm() {
		return (RelativeLayout) findViewById(R.id.atm);
	}

	@Override
	public void onClick(View v) {
		try {
			// One intent variable is declared in the first case and reassigned in the others,
			// which works because switch cases share one scope.
			switch (v.getId()) {
			case R.id.search:
				Intent intent = new Intent();
				intent.putExtra("barTitle", "违章查询");
				intent.setClass(this, ActivitySearchPeccancyWeb.class);
				startActivity(intent);
				break;
			case R.id.car_park:
				intent = new Intent();
				intent.putExtra("KeyName", "停车场");
				// Range differs per search: 1 for car parks, 5 for fuel stations and 3 for ATMs.
				// ActivityCarAssistant decides how it is used.
				intent.putExtra("Range", 1);
				intent.putExtra("barTitle", "用车助手-停车场");
				intent.setClass(this, ActivityCarAssistant.class);
				startActivity(intent);
				break;
			case R.id.filling_station:
				intent = new Intent();
				intent.putExtra("KeyName", "加油站");
				intent.putExtra("Range", 5);
				intent.putExtra("barTitle", "用车助手-加油站");
				intent.setClass(this, ActivityCarAssistant.class);
				startActivity(intent);
				break;
			case R.id.atm:
				intent = new Intent();
				intent.putExtra("KeyName", "ATM");
				intent.putExtra("Range", 3);
				intent.putExtra("barTitle", "用车助手-ATM");
				intent.setClass(this, ActivityCarAssistant.class);
				startActivity(intent);
				break;
			}
		} catch (Exception e) {
			// Any failure to build or start an intent is printed and ignored, so the tap does
			// nothing visible.
			e.printStackTrace();
		}
	}
}
