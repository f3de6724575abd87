/*
 * Pages coupons from the server and builds a CouponsItem for each one, handing each item the
 * receiver list given through findBroadcast. loadingData sends a GetCouponsRequest and sets
 * isLoad; the reply reaches mReceiver through a broadcast whose action ends with the package code
 * path, and is passed on to loadSuccess. When scrolling stops, the scroll position and view height
 * are broadcast so every registered CouponsItem can load or recycle its image.
 */
package ibusiness.lonfuford.widget;

import android.annotation.TargetApi;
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

import ibusiness.lonfuford.net.GetCouponsRequest;
import ibusiness.lonfuford.net.GetCouponsResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import java.util.ArrayList;
import java.util.List;

import t3.common.ActivityUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.TxException;
import t3.imgwidget.ViewHelper;
import t3.model.Coupon;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CouponsPagerView  extends NewPagerView<Coupon> {
	private Activity parentActivity;
	/**
	 * Counts items built since the last Reset; only the first one gets no top margin.
	 */
	private int index = 0;
	/**
	 * Set through findBroadcast; it must be set before items are built, since each item keeps the
	 * list it is given.
	 */
	private List<BroadcastReceiver> broadcastReceivers = null;
	private ActivityUtil Util;
	/**
	 * Set by each request, so each page's reply delivers its coupons once.
	 */
	private boolean isLoad = true;
	private LinearLayout activityContainer;
	private int index2 = 1;

	public CouponsPagerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	public CouponsPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	public CouponsPagerView(Context context) {
		super(context);
		Util = new ActivityUtil(context);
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
	public View getItemView(Coupon itemdata) {
		View view = getItem(itemdata);
		view.setTag(itemdata);
		return view;
	}

	private CouponsItem getItem(Coupon pdt) {
		CouponsItem item = new CouponsItem(getContext(), broadcastReceivers);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		if (index != 0) {
			p.topMargin = ViewHelper.dip2px(getContext(), 10);
		}
		item.setLayoutParams(p);
		item.setProduct(pdt);
		item.setId(pdt.CouponId);
		index++;
		return item;
	}

	@Override
	public void loadingData(int page, int pagesize) {
		GetCouponsRequest request = Util.getRequest(GetCouponsRequest.class);
		request.PageIndex = page;
		request.PageSize = pagesize;
		isLoad = true;
		NetServiceCenter.GetCouponsRequest(getContext(), request, null,
				getContext().getPackageCodePath());
	}

	@Override
	protected void onScrollStop() {
		float y = getScrollY();
		Intent intent = new Intent();
		// Both values go as strings because CouponsItem parses them with parseDouble and parseInt;
		// the float scrollY becomes text such as "120.0".
		intent.putExtra("Y", y + "");
		intent.putExtra("height", getHeight()+"");
		intent.setAction("peugeot.CouponsPagerView.ScrollStop");
		getContext().sendBroadcast(intent);
	}

	@Override
	protected void onStartScroll() {
		float y = getScrollY();
		Intent intent = new Intent();
		// Here Y is a float extra, not a string, and the receiver in CouponsItem does not listen
		// for this action.
		intent.putExtra("Y", y);
		intent.setAction("peugeot.CouponsPagerView.ScrollStart");
		getContext().sendBroadcast(intent);
	}

	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<GetCouponsResponse>() {
		@Override
		public void onComplet(GetCouponsResponse data) {

			if (data != null) {
				if (data.StatusCode != OpResultCode.SUCCESS) {
					loadSuccess(null, 0);
					return;
				}
				int count = 0;
				// The count is Total when nonzero, else the list size, so Total 0 with 8 coupons
				// gives 8.
				if (data.Total == 0) {
					if (data.Coupons != null && data.Coupons.size() > 0) {
						count = data.Coupons.size();
					}
				} else {
					count = data.Total;
				}
				// A second reply to the same request gets an empty list while keeping the count.
				if(!isLoad)
				{
					List<Coupon> list = new ArrayList<Coupon>();
					loadSuccess(list, count);
				}else{
					// Only this branch clears isLoad, and only loadingData sets it again.
					loadSuccess(data.Coupons, count);
					isLoad = false;
				}

			}
		}

		@Override
		public void onError(TxException error) {
			// An error ends the load as empty with count 0 before the exception is handled.
			loadSuccess(null, 0);
			Util.handlerTxException(error);
		}
	};

	/**
	 * Reset, overridden above, also zeroes index, so the first reloaded coupon again has no top
	 * margin.
	 */
	public void reload() {
		Clear();
		Reset();
		load();
	}

	/**
	 * Listens for both the completion and error actions of GetCouponsResponse, each suffixed with
	 * "_" and the package code path that loadingData sends with the request.
	 */
	private void registerReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Util
				.getCompletAction(GetCouponsResponse.class)
				+ "_"
				+ getContext().getPackageCodePath());
		myIntentFilter.addAction(Util
				.getErrorAction(GetCouponsResponse.class)
				+ "_"
				+ getContext().getPackageCodePath());
		getContext().registerReceiver(mReceiver, myIntentFilter);
	}

	@Override
	public void CloseActivity() {
		reload();
	}
}
