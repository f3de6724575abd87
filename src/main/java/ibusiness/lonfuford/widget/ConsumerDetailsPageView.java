/*
 * Pages through account-detail records: loadingData, given a page and page size, sends a
 * GetConsumerDetailsRequest, and the reply comes back as a broadcast to mReceiver, registered at
 * construction, which hands the list and a count to loadSuccess. Each record becomes a
 * ConsumerDetailsItem through getItemView, numbered by the shared index counter. reload, which
 * CloseActivity also runs, zeroes that counter before clearing and loading again.
 */
package ibusiness.lonfuford.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tx.ibusiness.list.NewPagerView;
import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.net.GetConsumerDetailsRequest;
import ibusiness.lonfuford.net.GetConsumerDetailsResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import t3.common.ActivityUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.TxException;
import t3.model.GetConsumerDetails;

public class ConsumerDetailsPageView extends NewPagerView<GetConsumerDetails> {
	private Activity parentActivity;
	/**
	 * Rows built by this view since its last load from the start; reload sets it back to 0, so the
	 * first row gets index 0 again.
	 */
	public int index=0;
	private ActivityUtil Util;

	public ConsumerDetailsPageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	public ConsumerDetailsPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	public ConsumerDetailsPageView(Context context) {
		super(context);
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	@Override
	public View getItemView(GetConsumerDetails itemdata) {
		View view = getItem(itemdata);
		view.setTag(itemdata);
		return view;
	}

	public void setParentActivity(Activity _Activity) {
		parentActivity = _Activity;
	}

	@Override
	public void loadingData(int page, int pagesize) {
		GetConsumerDetailsRequest request = Util.getRequest(GetConsumerDetailsRequest.class);
		request.PageIndex = page;
		request.PageSize = pagesize;
		// The package code path passed here is the same suffix registerReceiver appends to both
		// actions it listens for.
		NetServiceCenter.GetConsumerDetailsRequest(getContext(), request,null,
				getContext().getPackageCodePath());
	}
	
	/**
	 * Reads the index before building the row and increments it afterwards.
	 */
	private ConsumerDetailsItem getItem(GetConsumerDetails pdt) {
		ConsumerDetailsItem item = new ConsumerDetailsItem(getContext());
		// setIndex has to come before setProduct, which reads the index to choose whether to hide
		// the time icon.
		item.setIndex(index);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		p.setMargins(0, 0, 0, 0);
		item.setLayoutParams(p);
		item.setProduct(pdt);
		item.setId(pdt.ConsumerDetailsId);
		index ++;
		return item;
	}

	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<GetConsumerDetailsResponse>() {
		@Override
		public void onComplet(GetConsumerDetailsResponse data) {

			// A null reply calls nothing, so loadSuccess is not reached for it.
			if (data != null) {
				// Any status other than SUCCESS is reported as an empty load with count 0.
				if (data.StatusCode != OpResultCode.SUCCESS) {
					loadSuccess(null, 0);
					return;
				}
				int count = 0;
				// The count is Total when nonzero, otherwise the list size: Total 0 with 5 records
				// gives 5, Total 0 with a null or empty list gives 0, and Total 40 gives 40
				// whatever the page holds.
				if (data.Total == 0) {
					if (data.ConsumerDetailss != null
							&& data.ConsumerDetailss.size() > 0) {
						count = data.ConsumerDetailss.size();
					}
				} else {
					count = data.Total;
				}
				loadSuccess(data.ConsumerDetailss, count);
			}
		}

		@Override
		public void onError(TxException error) {
			Util.handlerTxException(error);
			loadSuccess(null, 0);
		}
	};
	
	private void registerReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Util
				.getCompletAction(GetConsumerDetailsResponse.class)
				+ "_"
				+ getContext().getPackageCodePath());
		myIntentFilter.addAction(Util
				.getErrorAction(GetConsumerDetailsResponse.class)
				+ "_"
				+ getContext().getPackageCodePath());
		getContext().registerReceiver(mReceiver, myIntentFilter);
	}
	
	public void reload() {
		index = 0;
		Clear();
		Reset();
		load();
	}

	@Override
	public void CloseActivity() {
		reload();
	}
}
