/*
 * Shows one coupon passed in by the caller: its image, title, HTML description, expiry date, used
 * or unused status and code. Without a network it shows the no-wifi layout instead. On either
 * connection, init fills the page and hides each optional line whose value is missing.
 */
package ibusiness.lonfuford.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;
import ibusiness.lonfuford.common.Dateutil;

import t3.common.StringUtil;
import t3.imgwidget.NetImageContainerView;
import t3.imgwidget.ViewHelper;
import t3.model.Coupon;

public class ActivityCouponsDetails extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
	}

	@Override
	public void NoInternet() {
		setContentView(R.layout.item_nowifi);

		NoWifi();
	}

	public void IsMobileNet() {
		init();
	}

	public void IsWifiNet() {
		init();
	}

	private void init() {
		setContentView(R.layout.activity_coupons_details);
		// The caller must put a Coupon under the key "Coupon"; every field below is read from it.
		Coupon coupon = (Coupon) getIntent()
				.getSerializableExtra("Coupon");
		LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		Get_RoundAngle().setLayoutParams(cardParams);
		int windows = ViewHelper.getWindowWidth(this);
		Get_RoundAngle().setImageWidth(windows);
		Get_RoundAngle().setUrl(coupon.ImagePath);
		Get_RoundAngle().setScaleType(ImageView.ScaleType.CENTER_CROP);
		Get_RoundAngle().load();
		if (!StringUtil.isEmpty(coupon.Title)) {
			this.Get_title().setText(coupon.Title);
		}
		if (!StringUtil.isEmpty(coupon.Content)) {
			// Content is parsed as HTML, so its tags format the text. Empty content sets the view
			// to GONE, so it takes no space.
			this.Get_Explain().setText(Html.fromHtml(coupon.Content));
		} else {
			this.Get_Explain().setVisibility(View.GONE);
		}
		// The date is checked both for null and for an empty string form before
		// Dateutil.ConverToStringCHS formats it behind the validity label.
		if (coupon.ExpiryDate != null
				&& !StringUtil.isEmpty(coupon.ExpiryDate.toString())) {
			this.Get_validity().setText(
					"有效期:"
							+ Dateutil.ConverToStringCHS(coupon.ExpiryDate));
		} else {
			this.Get_validity().setVisibility(View.GONE);
		}
		// IsUse picks between the used and unused status labels.
		if (coupon.IsUse) {
			this.Get_status().setText("使用状态：已使用");
		} else {
			this.Get_status().setText("使用状态：未使用");
		}
		// An empty code hides its line; otherwise the code is shown after a label prefix.
		if (StringUtil.isEmpty(coupon.Code)) {
			this.Get_code().setVisibility(View.GONE);
		} else {
			this.Get_code().setText("编码：" + coupon.Code);
		}
	}

	private NetImageContainerView Get_RoundAngle() {
		return ((NetImageContainerView) findViewById(R.id.RoundAngle));
	}

	private TextView Get_title() {
		return ((TextView) findViewById(R.id.title));
	}

	private TextView Get_code() {
		return ((TextView) findViewById(R.id.code));
	}

	private TextView Get_validity() {
		return ((TextView) findViewById(R.id.validity));
	}

	private TextView Get_status() {
		return ((TextView) findViewById(R.id.status));
	}

	private TextView Get_Explain() {
		return ((TextView) findViewById(R.id.Explain));
	}

}
