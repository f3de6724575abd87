/*
 * Shows one part's details from the Parts object passed as the "CarParts" extra: a window-wide
 * image, the member price, the original price, and an HTML description. As in the other screens,
 * the content is built only when IsMobileNet or IsWifiNet calls init; NoInternet shows the
 * no-network layout instead.
 */
package ibusiness.lonfuford.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;

import t3.common.StringUtil;
import t3.imgwidget.NetImageContainerView;
import t3.imgwidget.ViewHelper;
import t3.model.Parts;

public class ActivityCarPartsDetails extends BaseActivity {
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

	@Override
	public void IsMobileNet() {
		init();
	}

	@Override
	public void IsWifiNet() {
		init();
	}

	private void init() {
		setContentView(R.layout.activity_car_parts_details);
		Parts data = (Parts) getIntent().getSerializableExtra("CarParts");
		int winW = ViewHelper.getWindowWidth(this);
		// The width, URL and scale type are all set before load starts fetching the image.
		Get_RoundAngle().setImageWidth(winW);
		Get_RoundAngle().setUrl(data.ImagePath);
		Get_RoundAngle().setScaleType(ImageView.ScaleType.CENTER_CROP);
		Get_RoundAngle().load();
		TextView xian_money = (TextView) findViewById(R.id.xian_money);
		xian_money.setText("尊享价：￥" + data.Price);
		TextView yuan_money = (TextView) findViewById(R.id.yuan_money);
		RelativeLayout rel_yuan_money = (RelativeLayout) findViewById(R.id.rel_yuan_money);
		// An original price of 0 hides the whole original-price row instead of showing ￥0.
		if (data.OriginalPrice == 0) {
			rel_yuan_money.setVisibility(View.GONE);
		} else {
			yuan_money.setText("原价：￥" + data.OriginalPrice);
		}
		// The description is parsed as HTML. When StringUtil.isEmpty reports it empty, the content
		// view keeps its text from the layout.
		if (!StringUtil.isEmpty(data.PartsDescription)) {
			Get_content().setText(Html.fromHtml(data.PartsDescription));
		}
	}

	private TextView Get_content() {
		return (TextView) findViewById(R.id.content);
	}

	private NetImageContainerView Get_RoundAngle() {
		return (NetImageContainerView) findViewById(R.id.RoundAngle);
	}
}
