/*
 * Shows one car series as a tile in a list. It inflates item_models, shows the series name and a
 * network image sized to three fifths of the window width, and opens ActivitySeriesIntroduction
 * with the series when tapped. setProduct also registers a receiver for the models list's
 * scroll-stop broadcast. On each stop the tile compares its own top, captured in onSizeChanged,
 * with the scroll offset and height carried in the broadcast, and then loads or recycles its
 * image.
 */
package ibusiness.lonfuford.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.activity.ActivitySeriesIntroduction;
import ibusiness.lonfuford.common.ActivityUtil;

import java.util.List;

import t3.common.StringUtil;
import t3.imgwidget.NetImageContainerView;
import t3.imgwidget.ViewHelper;
import t3.model.CarSeries;

public class ModelsItem extends RelativeLayout {
	private ActivityUtil _Util;

	private CarSeries msg;

	private View view;

	private Context context;
	/**
	 * A list owned by the creator of this tile; setProduct adds this tile's receiver to it when it
	 * is not null.
	 */
	private List<BroadcastReceiver> broadcastReceivers;

	public ModelsItem(Context context) {
		super(context);
		// 创建工具类对象
		_Util = new ActivityUtil(context);
		this.context = context;
		render(context);
	}

	public ModelsItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		render(context);
	}

	public ModelsItem(Context context, List<BroadcastReceiver> broadcastRes) {
		super(context);
		// 创建工具类对象
		_Util = new ActivityUtil(context);
		this.context = context;
		broadcastReceivers = broadcastRes;
		render(context);
	}

	/**
	 * The top of this tile in its parent, taken at the last size change; it stays 0 until the
	 * first layout.
	 */
	private int y = 0;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		y = getTop();
		Log.i(getId() + "", getTop() + "");
		super.onSizeChanged(w, h, oldw, oldh);
	}

	private void render(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.item_models, this);
	}

	public void setProduct(final CarSeries message) {
		msg = message;
		// Each call registers mReceiver with the context again.
		registerReceiver();
		if (mReceiver != null && broadcastReceivers != null) {
			broadcastReceivers.add(mReceiver);
		}
		TextView title = (TextView) view.findViewById(R.id.models_title);
		if (!StringUtil.isEmpty(message.Name)) {
			title.setText(message.Name);
		} else {
			// A fixed fallback title, used when the series has no name.
			title.setText("福特");
		}
		int winW=ViewHelper.getWindowWidth(context);
		// The division is done first and is integer: a 1080-pixel window gives 1080/5*3 = 648, and
		// a 1079-pixel one gives 215*3 = 645.
		int width=winW/5*3;
		getProductImage().setImageWidth(width);
		getProductImage().setUrl(message.ImagePath);
		getProductImage().setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setTag(message);
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent newIntent = new Intent();
				// msg is read at click time, so the tap opens whichever series was last passed to
				// setProduct.
				newIntent.putExtra("barTitle", msg.Name);

				newIntent.putExtra("CarSeries", msg);
				newIntent.setClass(getContext(),
						ActivitySeriesIntroduction.class);
				getContext().startActivity(newIntent);
			}
		});
	}

	public void setSize(int w, int h) {
		NetImageContainerView image = (NetImageContainerView) view
				.findViewById(R.id.RoundAngle);
		image.setImageWidth(w);
		image.setImageHeight(h);
	}

	public void load() {
		getProductImage().load();
	}

	public void recycle() {
		getProductImage().recycle();
	}

	/**
	 * The view is looked up on every call rather than cached. setSize looks up the same id
	 * directly.
	 */
	private NetImageContainerView getProductImage() {
		return (NetImageContainerView) view
				.findViewById(R.id.RoundAngle);
	}

	private void registerReceiver() {
		/* 创建IntentFilter */
		IntentFilter myIntentFilter = new IntentFilter();
		/* 指定BroadcastReceiver监听的Action */
		myIntentFilter.addAction("peugeot.ModelsPagerView.ScrollStop");
		/* 注册BroadcastReceiver */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getContext().registerReceiver(mReceiver, myIntentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			getContext().registerReceiver(mReceiver, myIntentFilter);
		}
	}

	BroadcastReceiver scrollrecevier = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};

	/* 定义BroadcastReceiver */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				/* 取出Action */
				String action = intent.getAction();
				if (action.equals("peugeot.ModelsPagerView.ScrollStop")) {
					// Y and height arrive as strings. A missing or non-numeric extra throws inside
					// the parse, the catch below prints it, and the image is left as it was.
					double dy = Double.parseDouble(intent
							.getStringExtra("Y"));
					int height = Integer.parseInt(intent
							.getStringExtra("height"));
					if (getProductImage() != null) {
						// Load the image only when the item is near the visible area
						if ((y>=dy -height*2)&&(y<=dy +height*3)) {
							getProductImage().load();
						} else {
							getProductImage().recycle();
						}
					}
				}
			} catch (Exception e) {
				
				e.printStackTrace();
			}

		}
	};
}
