/*
 * Shows the store's full-width image, its name and its longer description, all taken from the
 * S4ProjectSetting read through Util.getDao(). Every connectivity callback calls the same init, so
 * the page builds the same way online or offline.
 */
package ibusiness.lonfuford.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;

import t3.common.StringUtil;
import t3.imgwidget.NetImageContainerView;
import t3.imgwidget.ViewHelper;
import t3.model.S4ProjectSetting;

public class ActivityCompanyDetails extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
	}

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
		setContentView(R.layout.activity_company_details);
		// The setting is read once per init call; later changes to it are not reflected until init
		// runs again.
		S4ProjectSetting projectSetting = Util.getDao()
				.QueryS4ProjectSetting();
		RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// The two rules pin the image to the parent's top-left corner. These
		// params are RelativeLayout ones, unlike the LinearLayout ones on the company page, so
		// they must match this layout's parent type.
		cardParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		cardParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		Get_RoundAngle().setLayoutParams(cardParams);
		// The window width becomes the image's target width, so CENTER_CROP fills the full-width
		// view and trims what overflows.
		int windows = ViewHelper.getWindowWidth(this);
		Get_RoundAngle().setImageWidth(windows);
		Get_RoundAngle().setUrl(projectSetting.StoreImagePath);
		Get_RoundAngle().setScaleType(ImageView.ScaleType.CENTER_CROP);
		Get_RoundAngle().load();
		// Description and title are written only when non-empty, so an empty StoreDescription or
		// StoreName leaves the layout's own text in place.
		if (!StringUtil.isEmpty(projectSetting.StoreDescription)) {
			this.Get_content().setText(projectSetting.StoreDescription);
		}
		if (!StringUtil.isEmpty(projectSetting.StoreName)) {
			this.Get_title().setText(projectSetting.StoreName);
		}
	}

	private NetImageContainerView Get_RoundAngle() {
		return ((NetImageContainerView) findViewById(R.id.RoundAngle));
	}

	private TextView Get_title() {
		return ((TextView) findViewById(R.id.title));
	}

	private TextView Get_content() {
		return ((TextView) findViewById(R.id.content));
	}
}
