/*
 * Shows the store's profile from one S4ProjectSetting record read through Util.getDao(): a
 * full-width image, the address, six phone rows and a link to a longer description. Each row gets
 * a click listener only when its value is non-empty. Empty rows show placeholder text, and empty
 * phone rows also get a different icon. onClick routes by view id: the address row opens
 * ActivityCarFaultWay, the phone rows pass the shown number to BreakdownService, and the last row
 * opens ActivityCompanyDetails.
 */
package ibusiness.lonfuford.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;
import ibusiness.lonfuford.service.BreakdownService;
import ibusiness.lonfuford.service.FordService;

import t3.common.StringUtil;
import t3.imgwidget.NetImageContainerView;
import t3.imgwidget.ViewHelper;
import t3.model.S4ProjectSetting;

public class ActivityCompany extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
	}

	/**
	 * NoInternet runs the same init as IsMobileNet and IsWifiNet, so the page is built the same
	 * way in all three network states.
	 */
	@Override
	public void NoInternet() {
		init();
	}

	public void IsMobileNet() {
		init();
	}

	public void IsWifiNet() {
		init();
	}

	private void init() {
		setContentView(R.layout.activity_company);
		FordService.RequestLocation(this);
		S4ProjectSetting projectSetting = Util.getDao()
				.QueryS4ProjectSetting();
		LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		Get_RoundAngle().setLayoutParams(cardParams);
		// The window width becomes the image's target width, so CENTER_CROP fills the full-width
		// view and trims whatever overflows.
		int windows = ViewHelper.getWindowWidth(this);
		Get_RoundAngle().setImageWidth(windows);
		Get_RoundAngle().setUrl(projectSetting.StoreImagePath);
		Get_RoundAngle().setScaleType(ImageView.ScaleType.CENTER_CROP);
		Get_RoundAngle().load();
		// Without an address the row gets no listener, so tapping it never opens
		// ActivityCarFaultWay with empty data.
		if (StringUtil.isEmpty(projectSetting.Address)) {
			this.Get_car_company().setText("暂无公司地址");
		} else {
			this.Get_car_company().setText(projectSetting.Address);
			this.Get_company_1().setOnClickListener(this);
		}
		// Every phone row follows this pattern. Because onClick dials the TextView's text, the
		// placeholder can never be dialled: its row has no listener.
		if (StringUtil.isEmpty(projectSetting.SaleTel)) {
			this.Get_car_call_2().setText("暂无电话");
			setNoMobleNumber(this.Get_company_2());
		} else {
			this.Get_car_call_2().setText(projectSetting.SaleTel);
			this.Get_company_2().setOnClickListener(this);
		}
		if (StringUtil.isEmpty(projectSetting.AfterSaleTel)) {
			this.Get_car_call_3().setText("暂无电话");
			setNoMobleNumber(this.Get_company_3());
		} else {
			this.Get_car_call_3().setText(projectSetting.AfterSaleTel);
			this.Get_company_3().setOnClickListener(this);
		}
		if (StringUtil.isEmpty(projectSetting.RescueTel)) {
			this.Get_car_call_4().setText("暂无电话");
			setNoMobleNumber(this.Get_company_4());
		} else {
			this.Get_car_call_4().setText(projectSetting.RescueTel);
			this.Get_company_4().setOnClickListener(this);
		}
		if (StringUtil.isEmpty(projectSetting.NightRescueTel)) {
			this.Get_car_call_5().setText("暂无电话");
			setNoMobleNumber(this.Get_company_5());
		} else {
			this.Get_car_call_5().setText(projectSetting.NightRescueTel);
			this.Get_company_5().setOnClickListener(this);
		}
		if (StringUtil.isEmpty(projectSetting.CustomerCenterTel)) {
			this.Get_car_call_6().setText("暂无电话");
			setNoMobleNumber(this.Get_company_6());
		} else {
			this.Get_car_call_6().setText(projectSetting.CustomerCenterTel);
			this.Get_company_6().setOnClickListener(this);
		}
		if (StringUtil.isEmpty(projectSetting.AppointmentTel)) {
			this.Get_car_call_7().setText("暂无电话");
			setNoMobleNumber(this.Get_company_7());
		} else {
			this.Get_car_call_7().setText(projectSetting.AppointmentTel);
			this.Get_company_7().setOnClickListener(this);
		}
		// A store name gives the title an introduction suffix and enables the row that opens
		// ActivityCompanyDetails. Without a name, that row stays inert.
		if (StringUtil.isEmpty(projectSetting.StoreName)) {
			this.Get_title().setText("暂无");
		} else {
			this.Get_title().setText(projectSetting.StoreName + "介绍");
			this.Get_company_8().setOnClickListener(this);
		}
		if (!StringUtil.isEmpty(projectSetting.StoreName)) {
			this.Get_storename().setText(projectSetting.StoreName);
		}
	}

	/**
	 * Each getter calls findViewById on every use and caches nothing, so views exist only after
	 * init has set the layout.
	 */
	private NetImageContainerView Get_RoundAngle() {
		return ((NetImageContainerView) findViewById(R.id.RoundAngle));
	}

	private RelativeLayout Get_company_1() {
		return ((RelativeLayout) findViewById(R.id.company_1));
	}

	private RelativeLayout Get_company_2() {
		return ((RelativeLayout) findViewById(R.id.company_2));
	}

	private RelativeLayout Get_company_3() {
		return ((RelativeLayout) findViewById(R.id.company_3));
	}

	private RelativeLayout Get_company_4() {
		return ((RelativeLayout) findViewById(R.id.company_4));
	}

	private RelativeLayout Get_company_5() {
		return ((RelativeLayout) findViewById(R.id.company_5));
	}

	private RelativeLayout Get_company_6() {
		return ((RelativeLayout) findViewById(R.id.company_6));
	}

	private RelativeLayout Get_company_7() {
		return ((RelativeLayout) findViewById(R.id.company_7));
	}

	private RelativeLayout Get_company_8() {
		return ((RelativeLayout) findViewById(R.id.company_8));
	}

	private TextView Get_car_company() {
		return ((TextView) findViewById(R.id.car_company));
	}

	private TextView Get_car_call_2() {
		return ((TextView) findViewById(R.id.car_call_2));
	}

	private TextView Get_car_call_3() {
		return ((TextView) findViewById(R.id.car_call_3));
	}

	private TextView Get_car_call_4() {
		return ((TextView) findViewById(R.id.car_call_4));
	}

	private TextView Get_car_call_5() {
		return ((TextView) findViewById(R.id.car_call_5));
	}

	private TextView Get_car_call_6() {
		return ((TextView) findViewById(R.id.car_call_6));
	}

	private TextView Get_car_call_7() {
		return ((TextView) findViewById(R.id.car_call_7));
	}

	private TextView Get_title() {
		return ((TextView) findViewById(R.id.title));
	}

	private TextView Get_storename() {
		return ((TextView) findViewById(R.id.storename));
	}

	@Override
	public void onClick(View v) {
		try {
			S4ProjectSetting projectSetting;
			Intent intent;
			switch (v.getId()) {
			// The setting is read again here rather than reused from init. StoreName fills both
			// barTitle and storename, and storetel is sent empty.
			case R.id.company_1:
				projectSetting = Util.getDao().QueryS4ProjectSetting();
				intent = new Intent();
				intent.putExtra("barTitle", projectSetting.StoreName);
				intent.putExtra("address", projectSetting.Address);
				intent.putExtra("longitude", projectSetting.Longitude);
				intent.putExtra("latitude", projectSetting.Latitude);
				intent.putExtra("storename", projectSetting.StoreName);
				intent.putExtra("storetel", "");
				intent.setClass(this, ActivityCarFaultWay.class);
				startActivity(intent);
				break;
			case R.id.company_2:
				// The number dialled is whatever this row's TextView currently shows, which init
				// set from SaleTel.
				new BreakdownService(this, this.Get_car_call_2().getText()
						.toString()).Call();
				break;
			case R.id.company_3:
				new BreakdownService(this, this.Get_car_call_3().getText()
						.toString()).Call();
				break;
			case R.id.company_4:
				// The two rescue rows, fed from RescueTel and NightRescueTel, use the constructor
				// that also takes Util and call Callback() instead of Call().
				new BreakdownService(this, this.Get_car_call_4().getText()
						.toString(), Util).Callback();
				break;
			case R.id.company_5:
				new BreakdownService(this, this.Get_car_call_5().getText()
						.toString(), Util).Callback();
				break;
			case R.id.company_6:
				new BreakdownService(this, this.Get_car_call_6().getText()
						.toString()).Call();
				break;
			case R.id.company_7:
				new BreakdownService(this, this.Get_car_call_7().getText()
						.toString()).Call();
				break;
			case R.id.company_8:
				intent = new Intent();
				intent.setClass(this, ActivityCompanyDetails.class);
				startActivity(intent);
				break;
			}
		} catch (Exception ex) {
			// Any exception from a handler is printed and the tap is dropped.
			ex.printStackTrace();
		}
	}

	/**
	 * Relies on the row's first child being a RelativeLayout whose first child is the ImageView.
	 * If the shape differs, the cast fails, is caught and printed, and the default icon stays.
	 */
	private void setNoMobleNumber(RelativeLayout relativeLayout) {
		try {
			RelativeLayout layout = (RelativeLayout) relativeLayout
					.getChildAt(0);
			ImageView image = (ImageView) layout.getChildAt(0);
			image.setImageResource(R.drawable.icon_no_call);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
