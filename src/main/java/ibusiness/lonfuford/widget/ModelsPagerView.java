/*
 * Shows car series as a paged list fed by the network. loadingData sends a GetCarSeriesRequest
 * tagged with the app's package code path. The receiver registered in each constructor listens for
 * the complete and error actions that end in the same tag, so each reply reaches loadSuccess, and
 * getItemView then builds one ModelsItem tile per series. Tiles start loading their image at once,
 * and on scroll stop this view broadcasts the offset and height that tiles use to load or recycle
 * their images.
 */
package ibusiness.lonfuford.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tx.ibusiness.list.NewPagerView;
import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.net.GetCarSeriesRequest;
import ibusiness.lonfuford.net.GetCarSeriesResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import java.util.List;

import t3.common.ActivityUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.TxException;
import t3.model.CarSeries;

public class ModelsPagerView extends NewPagerView<CarSeries> {
	private int index = 0;
	private ActivityUtil _Util;

	private Activity parentActivity;

	/**
	 * Passed to every tile, which adds its scroll receiver to it. It stays null unless
	 * findBroadcast is called before rows are built, and then tiles add nothing.
	 */
	private List<BroadcastReceiver> broadcastReceivers = null;

	private int index2 = 1;

	public ModelsPagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 创建工具类对象
		_Util = new ActivityUtil(context);
		registerReceiver();
	}

	public ModelsPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 创建工具类对象
		_Util = new ActivityUtil(context);
		registerReceiver();
	}

	public ModelsPagerView(Context context) {
		super(context);
		// 创建工具类对象
		_Util = new ActivityUtil(context);
		registerReceiver();
	}

	public void setParentActivity(Activity _Activity) {
		parentActivity = _Activity;
	}

	public void findBroadcast(List<BroadcastReceiver> receiver) {
		broadcastReceivers = receiver;
	}

	@Override
	protected void appendItem(View view) {
		super.appendItem(view);
	}

	@Override
	public void Reset() {
		super.Reset();
		index = 0;
	}

	@Override
	public View getItemView(CarSeries itemdata) {
		View view = getItem(itemdata);
		view.setTag(itemdata);
		return view;
	}

	private ModelsItem getItem(CarSeries pdt) {
		int weight = 1;
		ModelsItem item = new ModelsItem(getContext(), broadcastReceivers);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, weight);
		p.setMargins(0, 0, 0, 0);
		// setProduct registers the tile's receiver and sets its image width and URL, so it must
		// run before load() starts the image fetch.
		item.setProduct(pdt);
		item.setLayoutParams(p);
		item.load();
		return item;
	}

	@Override
	public void loadingData(int page, int pagesize) {
		GetCarSeriesRequest request = _Util
				.getRequest(GetCarSeriesRequest.class);
		request.PageIndex = page;
		request.PageSize = pagesize;
		// The tag must equal the suffix used in registerReceiver; both are built from
		// getPackageCodePath().
		NetServiceCenter.GetCarSeriesRequest(getContext(), request, null,
				getContext().getPackageCodePath());
	}

	@Override
	protected void onScrollStop() {
		float y = getScrollY();
		Intent mIntent = new Intent();
		mIntent.putExtra("Y", y + "");
		mIntent.putExtra("height", getHeight() + "");
		// ModelsItem filters on this action and parses Y and height from strings, which is why
		// both are sent as text.
		mIntent.setAction("peugeot.ModelsPagerView.ScrollStop");
		getContext().sendBroadcast(mIntent);
	}

	@Override
	protected void onStartScroll() {
		float y = getScrollY();
		Intent mIntent = new Intent();
		// Y goes out as a float here, unlike the string form used on scroll stop.
		mIntent.putExtra("Y", y);
		mIntent.setAction("peugeot.ModelsPagerView.ScrollStart");
		getContext().sendBroadcast(mIntent);
	}

	public void reload() {
		// Runs Clear, then Reset, then load; the overridden Reset also sets index back to 0.
		Clear();
		Reset();
		load();
	}

	private void registerReceiver() {
		/* 创建IntentFilter */
		IntentFilter myIntentFilter = new IntentFilter();
		/* 指定BroadcastReceiver监听的Action */
		myIntentFilter.addAction(_Util
				.getCompletAction(GetCarSeriesResponse.class)
				+ "_"
				+ getContext().getPackageCodePath());
		myIntentFilter.addAction(_Util
				.getErrorAction(GetCarSeriesResponse.class)
				+ "_"
				+ getContext().getPackageCodePath());

		/* 注册BroadcastReceiver */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getContext().registerReceiver(mReceiver, myIntentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			getContext().registerReceiver(mReceiver, myIntentFilter);
		}
	}

	/* 定义BroadcastReceiver */
	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<GetCarSeriesResponse>() {

		@Override
		public void onComplet(GetCarSeriesResponse data) {
			// A null response is dropped and no callback is made; a non-success status gives an
			// empty result with total 0.
			if (data != null) {
				if (data.StatusCode != OpResultCode.SUCCESS) {
					loadSuccess(null, 0);
				} else {
					int total = 0;
					// When Total is 0 the list length is used: 5 series give 5, and an empty or
					// null list gives 0. A nonzero Total is used as sent.
					if (data.Total == 0) {
						if (data.CarSeriess != null) {
							total = data.CarSeriess.size();
						}
					} else {
						total = data.Total;
					}
					loadSuccess(data.CarSeriess, total);
				}
			}
		}

		@Override
		public void onError(TxException error) {
			// Unlike MessagePageView, the exception is handled before the list gets its empty
			// result.
			_Util.handlerTxException(error);
			loadSuccess(null, 0);
		}
	};

	@Override
	public void CloseActivity() {
		reload();
	}
}
