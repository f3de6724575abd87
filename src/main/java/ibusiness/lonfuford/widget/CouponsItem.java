/*
 * Shows one coupon with its image, and loads or frees that image in response to broadcasts.
 * setProduct fills the inflated layout from a Coupon, registers mReceiver for the scroll-stop,
 * load and recycle actions, and adds it to the list handed over by CouponsPagerView. onSizeChanged
 * records the item's top, which the scroll-stop handler compares with the scroll position and
 * height carried in the broadcast to decide whether the image stays loaded.
 */
package ibusiness.lonfuford.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.activity.ActivityCouponsDetails;
import ibusiness.lonfuford.common.Dateutil;

import java.util.List;

import t3.common.StringUtil;
import t3.imgwidget.NetImageContainerView;
import t3.imgwidget.ViewHelper;
import t3.model.Coupon;

public class CouponsItem extends RelativeLayout {
	private View view;
	/**
	 * Item top in its parent as of the last size change; 0 until the first one.
	 */
	private int y = 0;
	private double sy = 0;

	BroadcastReceiver scrollrecevier = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	public CouponsItem(Context context) {
		super(context);
		render(context);
	}

	public CouponsItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		render(context);
	}

	public CouponsItem(Context context, List<BroadcastReceiver> broadcastReceivers) {
		super(context);
		// Stored before render so setProduct can add mReceiver to it; it may be null, in which
		// case nothing is added.
		this.broadcastReceivers = broadcastReceivers;
		render(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		y = getTop();
		Log.i(getId() + "", getTop() + "");
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private  void render(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.item_coupons, this);

	}

	private Coupon msg;
	public void setProduct(Coupon message) {
		msg = message;
		// Registration happens here rather than in a constructor, so an item receives the
		// broadcasts only once a coupon is set.
		registerReceiver();
		if (mReceiver!=null  && broadcastReceivers!=null) {
			broadcastReceivers.add(mReceiver);
		}

		RelativeLayout ico_No = (RelativeLayout) view.findViewById(R.id.ico_No);
		TextView No = (TextView) view.findViewById(R.id.No);
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(message.Title);
		TextView datetime = (TextView) view.findViewById(R.id.datetime);
		datetime.setText("有效期:"+Dateutil.ConverToStringCHS(message.ExpiryDate));

		get_ico_fenjie().setVisibility(View.GONE);
		get_status().setVisibility(View.GONE);
		// A non-empty Status text wins over IsUse; otherwise IsUse picks the red used label, and
		// an unused coupon keeps the layout's text colour.
		if (!StringUtil.isEmpty(message.Status)) {
			get_user_temp().setText(message.Status);
			get_user_temp().setTextColor(getContext().getResources().getColor(R.color.actionbar_bg));
		} else if (message.IsUse) {
			get_user_temp().setText("已使用");
			get_user_temp().setTextColor(Color.RED);
		} else {
			get_user_temp().setText("未使用");
		}

		// An empty Code hides the whole code row, not only its text.
		if (StringUtil.isEmpty(message.Code)) {
			ico_No.setVisibility(View.GONE);
		} else {
			No.setText("编码：" + message.Code);
			ico_No.setVisibility(View.VISIBLE);
		}

		// Image width is the window width less 20 dp: if 20 dp comes to 60 px on a 1080 px wide
		// window, the image is 1020 px wide.
		int w = ViewHelper.getWindowWidth(getContext())
				- ViewHelper.dip2px(getContext(), 20);
		getProductImage().setUrl(message.ImagePath);
		getProductImage().setImageWidth(w);
		getProductImage().setVisibility(View.VISIBLE);
		getProductImage().load();

		// The click handler reads the title back from the clicked view and passes the coupon kept
		// in msg to ActivityCouponsDetails.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("barTitle", ((TextView)v.findViewById(R.id.title)).getText().toString());
				intent.putExtra("Coupon", msg);
				intent.setClass(getContext(), ActivityCouponsDetails.class);
				getContext().startActivity(intent);
			}
		});

	}

	public void setSize(int width, int height) {
		NetImageContainerView img = (NetImageContainerView) findViewById(R.id.ico_img);
		img.setImageWidth(width);
		img.setImageHeight(height);
	}

	public void load() {
		getProductImage().load();
	}

	public void recycle() {
		getProductImage().recycle();
	}

	private NetImageContainerView getProductImage() {
		return (NetImageContainerView) findViewById(R.id.ico_img);
	}

	private TextView get_user_temp(){
		return (TextView) findViewById(R.id.user_temp);
	}

	private TextView get_status(){
		return (TextView) findViewById(R.id.status);
	}

	private View get_ico_fenjie(){
		return findViewById(R.id.ico_fenjie);
	}

	private List<BroadcastReceiver> broadcastReceivers;
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				// Both extras arrive as strings; a missing or malformed one throws inside the try
				// and is only printed.
				if (action.equals("peugeot.CouponsPagerView.ScrollStop")) {
					sy = Double
							.parseDouble(intent
									.getStringExtra("Y"));
					int height=Integer.parseInt(intent
									.getStringExtra("height"));
					if(getProductImage()!=null)
					{
						// keep the image only while the item lies near the visible scroll range
						int top=y;
						// The image stays loaded while the item top lies from two heights above
						// the scroll position to three below it: with sy 1000 and height 500, tops
						// from 0 to 2500 load and all others recycle.
						if(sy-height*2<=top && sy+height*3>=top)
						{
							getProductImage().load();
						}
						else
						{
							getProductImage().recycle();
						}
					}
				} else if (action.equals("peugeot.CouponsPagerView.Load")) {
					if(getProductImage()!=null)
					{
						getProductImage().load();
					}
				} else if (action.equals("peugeot.CouponsPagerView.Recycle")) {
					if(getProductImage()!=null)
					{
						getProductImage().recycle();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void registerReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("peugeot.CouponsPagerView.ScrollStop");
		myIntentFilter.addAction("peugeot.CouponsPagerView.Load");
		myIntentFilter.addAction("peugeot.CouponsPagerView.Recycle");
		getContext().registerReceiver(mReceiver, myIntentFilter);
	}
}
