/*
 * Shows one car model passed in the CarModel extra: a full-width image, its name, guide and
 * promotion prices, an HTML policy section and colour swatches. Empty fields hide their views;
 * with both prices empty the whole price row is hidden. The details bar opens
 * ActivityModelsDetailsInfo with the same model. The swatches are laid out in
 * onWindowFocusChanged, once the container has a measured width, and only the first time.
 */
package ibusiness.lonfuford.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;

import t3.common.StringUtil;
import t3.imgwidget.NetImageContainerView;
import t3.imgwidget.ViewHelper;
import t3.model.CarModel;

public class ActivityModelsDetails extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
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

	private void init() {
		setContentView(R.layout.activity_models_details);

		carModel = (CarModel) getIntent().getSerializableExtra("CarModel");

		// The model rides on the view's tag, so the click listener reads it back from the clicked
		// view.
		Get_Detail_Info().setTag(carModel);
		Get_Detail_Info().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarModel model = (CarModel) v.getTag();

				Intent intent = new Intent();
				// The next screen's bar title is this screen's title with a suffix added.
				intent.putExtra("barTitle",
						getIntent().getStringExtra("barTitle") + "详细配置");
				intent.putExtra("CarModel", model);
				intent.setClass(ActivityModelsDetails.this,
						ActivityModelsDetailsInfo.class);
				startActivity(intent);
			}
		});

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Width is set to match the parent while the image is requested at the full window width.
		Get_RoundAngle().setLayoutParams(params);

		int winW = ViewHelper.getWindowWidth(this);

		Get_RoundAngle().setImageWidth(winW);
		Get_RoundAngle().setUrl(carModel.ImagePath);
		Get_RoundAngle().setScaleType(ImageView.ScaleType.CENTER_CROP);
		Get_RoundAngle().load();

		if (!StringUtil.isEmpty(carModel.Name))
			Get_models_title().setText(carModel.Name + "");

		if (!StringUtil.isEmpty(carModel.PromotionRate))
			Get_cx_money().setText("促销价：" + carModel.PromotionRate + "万");

		if (!StringUtil.isEmpty(carModel.OfficialQuote))
			Get_zd_money().setText("指导价：" + carModel.OfficialQuote + "万");

		// The price row is hidden only when both prices are empty; if one is set, only that one
		// shows.
		if (StringUtil.isEmpty(carModel.OfficialQuote)
				&& StringUtil.isEmpty(carModel.PromotionRate)) {
			Get_zd_money().setVisibility(View.GONE);
			Get_cx_money().setVisibility(View.GONE);
			findViewById(R.id.money).setVisibility(View.GONE);
		}

		// Without policy HTML the whole discount section is hidden rather than left as an empty
		// WebView.
		if (!StringUtil.isEmpty(carModel.PolicyHtml)) {
			Get_youhui().getSettings().setDefaultTextEncodingName("UTF-8");
			Get_youhui().loadDataWithBaseURL(null, carModel.PolicyHtml,
					"text/html", "UTF-8", null);
		} else {
			Get_discount().setVisibility(View.GONE);
		}
	}

	/**
	 * Set after the swatches are added, so later focus changes do not add them again.
	 */
	private boolean isWinChange = false;
	private CarModel carModel;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Lays out the colour swatches once, in rows that fit the container width; a model with no
		// colours gets none
		if (!isWinChange && !StringUtil.isEmpty(carModel.Color)) {
			// Colours are separated by "|"; each entry must be a string Color.parseColor accepts,
			// such as "#FF0000", or parsing throws.
			String[] colorList = carModel.Color.split("\\|");

			// Swatches per row is the container width over one 60 dp swatch, and dividing is the
			// leftover width shared out as a gap. With 60 dp = 180 px and a width of 1000 px this
			// gives 5 per row and a 20 px gap.
			int countRow = Get_car_color().getWidth()
					/ ViewHelper.dip2px(this, 60);
			int dividing = (Get_car_color().getWidth() - ViewHelper.dip2px(
					ActivityModelsDetails.this, 60) * countRow)
					/ countRow;

			boolean addFlag = false;
			boolean rowFlag = false;

			int countColor = 0;
			int rowNumber = 0;

			RelativeLayout layout = new RelativeLayout(this);

			for (int i = 0; i < colorList.length; i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_color, null);

				LinearLayout color = (LinearLayout) view.findViewById(R.id.color);
				color.setBackgroundColor(Color.parseColor(colorList[i]));

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewHelper.dip2px(this, 60),
						ViewHelper.dip2px(ActivityModelsDetails.this, 25));
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
						RelativeLayout.TRUE);

				// A new row starts at every countRow-th swatch after the first row; with 5 per row
				// that is i = 5, 10 and so on. Each new row resets the column count and raises
				// rowNumber.
				if (i + 1 > countRow && (i + 1) % countRow == 1) {
					addFlag = false;
					rowFlag = true;
					countColor = 0;
					rowNumber++;
				}
				// The first swatch of each row sits at left 0; the others sit at (gap + 60 dp) per
				// column, so with the numbers above i = 1 is at 200 px and i = 4 at 800 px. Every
				// row after the first is placed 5 dp lower, plus 25 dp per row; with 25 dp = 75 px
				// and 5 dp = 15 px, i = 5 lands at left 0, top 90 px.
				if (addFlag && rowFlag) {
					params.leftMargin = dividing
							* countColor
							+ ViewHelper
									.dip2px(this, 60)
							* countColor;
					params.topMargin = ViewHelper.dip2px(ActivityModelsDetails.this, 5)+ ViewHelper.dip2px(ActivityModelsDetails.this, 25) * rowNumber;
				} else if (!rowFlag && addFlag) {
					params.leftMargin = dividing
							* countColor
							+ ViewHelper
									.dip2px(this, 60)
							* countColor;
					params.topMargin = ViewHelper.dip2px(ActivityModelsDetails.this, 25) * rowNumber;
				} else if (rowFlag && !addFlag) {
					params.leftMargin = ViewHelper
							.dip2px(this, 60)
							* countColor;
					params.topMargin = ViewHelper.dip2px(ActivityModelsDetails.this, 5) +  ViewHelper.dip2px(ActivityModelsDetails.this, 25) * rowNumber;
				} else {
					params.leftMargin = ViewHelper
							.dip2px(this, 60)
							* countColor;
					params.topMargin = ViewHelper.dip2px(ActivityModelsDetails.this, 25)* rowNumber;
				}

				layout.addView(view, params);

				countColor++;
				addFlag = true;
			}

			// All swatches share one RelativeLayout and are placed by margins from its top-left
			// corner, then added to the container at once.
			Get_car_color().addView(layout);

			isWinChange = true;
		}
	}

	private RelativeLayout Get_Detail_Info() {
		return (RelativeLayout) this.findViewById(R.id.Detail_Info);
	}

	private NetImageContainerView Get_RoundAngle() {
		return (NetImageContainerView) this.findViewById(R.id.RoundAngle);
	}

	private TextView Get_models_title() {
		return (TextView) this.findViewById(R.id.models_title);
	}

	private TextView Get_cx_money() {
		return (TextView) this.findViewById(R.id.cx_money);
	}

	private TextView Get_zd_money() {
		return (TextView) this.findViewById(R.id.zd_money);
	}

	private WebView Get_youhui() {
		return (WebView) this.findViewById(R.id.youhui);
	}

	private LinearLayout Get_discount() {
		return (LinearLayout) findViewById(R.id.discount);
	}

	private LinearLayout Get_car_color() {
		return (LinearLayout) this.findViewById(R.id.car_color);
	}
}
