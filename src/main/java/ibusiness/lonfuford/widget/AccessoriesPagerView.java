/*
 * Shows a paged list of car parts. For each page, loadingData sends a GetCarPartsRequest tagged
 * with the package code path. The reply comes back as a broadcast to mReceiver, which each
 * constructor registers under actions carrying that same suffix. mReceiver then passes the parts
 * and a total count to loadSuccess. Each part is drawn as a CarPartsItem that receives the
 * receiver list given to findBroadcast. Scroll start and stop are rebroadcast with the current
 * offset.
 */
package ibusiness.lonfuford.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tx.ibusiness.list.NewPagerView;
import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.net.GetCarPartsRequest;
import ibusiness.lonfuford.net.GetCarPartsResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import java.util.List;

import t3.common.ActivityUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.TxException;
import t3.model.Parts;

public class AccessoriesPagerView extends NewPagerView<Parts> {
	private ActivityUtil Util;
	private int index = 0;
	private Activity parentActivity;
	/**
	 * Stays null until findBroadcast is called; items built before then get null.
	 */
	private List<BroadcastReceiver> broadcastReceivers = null;

	private int index2 = 1;

	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<GetCarPartsResponse>() {

		@Override
		public void onComplet(GetCarPartsResponse data) {

			// A null reply is ignored, and loadSuccess is not called for that load.
			if (data == null) {
				return;
			}
			if (data.StatusCode != OpResultCode.SUCCESS) {
				// 加载失败
				loadSuccess(null, 0);
				return;
			}
			// The count is the server Total, or the list size when Total is 0. For example, Total
			// 0 with 7 parts gives 7, and Total 35 gives 35 whatever the list size.
			int count = 0;
			if (data.Total == 0) {
				if (data.Partss != null) {
					count = data.Partss.size();
				}
			} else {
				count = data.Total;
			}
			loadSuccess(data.Partss, count);
		}

		@Override
		public void onError(TxException error) {
			AccessoriesPagerView.this.Util.handlerTxException(error);
			// The load still ends, with no items, so the list can load again.
			loadSuccess(null, 0);
		}
	};

	public AccessoriesPagerView(Context context) {
		super(context);
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	public AccessoriesPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	public AccessoriesPagerView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	public void setParentActivity(Activity activity) {
		this.parentActivity = activity;
	}

	public void findBroadcast(List<BroadcastReceiver> receiver) {
		this.broadcastReceivers = receiver;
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
	public View getItemView(Parts itemdata) {
		View view = getItem(itemdata);
		view.setTag(itemdata);
		return view;
	}

	private CarPartsItem getItem(final Parts pdt) {
		final CarPartsItem item;
		// A new item is built and loaded for every part; no views are reused.
		item = new CarPartsItem(this.getContext(), broadcastReceivers);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		p.setMargins(0, 0, 0, 0);
		item.setProduct(pdt);
		item.setLayoutParams(p);

		item.load();

		return item;
	}

	@Override
	public void loadingData(int page, int pagesize) {
		GetCarPartsRequest request = Util
				.getRequest(GetCarPartsRequest.class);
		request.PageIndex = page;
		request.PageSize = pagesize;
		// The tag is the package code path, and every instance of this view registers the same
		// actions, so each instance in the app receives every instance's replies.
		NetServiceCenter.GetCarPartsRequest(getContext(), request, null,
				getContext().getPackageCodePath());
	}

	@Override
	protected void onScrollStop() {
		float y = getScrollY();
		Intent intent = new Intent();
		// Y and height are sent as strings here, while the start broadcast below sends Y as a
		// float, so listeners must read the two extras differently.
		intent.putExtra("Y", y + "");
		intent.putExtra("height", getHeight() + "");
		intent.setAction("peugeot.ModelsPagerView.ScrollStop");
		getContext().sendBroadcast(intent);
	}

	@Override
	protected void onStartScroll() {
		float y = getScrollY();
		Intent intent = new Intent();
		intent.putExtra("Y",y);
		intent.setAction("peugeot.ModelsPagerView.ScrollStart");
		getContext().sendBroadcast(intent);
	}

	/**
	 * Clears the shown items and resets paging, including index, before loading again from the
	 * first page.
	 */
	public void reload() {
		this.Clear();
		this.Reset();
		this.load();
	}

	@Override
	public void CloseActivity() {
		reload();
	}

	private void registerReceiver() {

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Util.getCompletAction(
				GetCarPartsResponse.class) + "_" + getContext().getPackageCodePath());
		myIntentFilter.addAction(Util.getErrorAction(GetCarPartsResponse.class)
				+ "_" + getContext().getPackageCodePath());
		getContext().registerReceiver(mReceiver, myIntentFilter);

	}
}
