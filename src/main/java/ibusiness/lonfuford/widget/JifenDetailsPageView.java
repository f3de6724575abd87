/*
 * Shows a paged list of points-detail records. NewPagerView asks for each page through
 * loadingData, which sends a GetIntegralDetailsRequest through NetServiceCenter. The reply comes
 * back as a broadcast whose action names end with this app's package code path, and every
 * constructor registers a receiver for those actions. The receiver hands the records and a count
 * to loadSuccess, and getItemView turns each record into a JifenDetailsItem, numbering rows with
 * the index field that reload resets.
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

import ibusiness.lonfuford.net.GetIntegralDetailsRequest;
import ibusiness.lonfuford.net.GetIntegralDetailsResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import t3.common.ActivityUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.TxException;
import t3.model.GetIntegralDetails;

public class JifenDetailsPageView extends NewPagerView<GetIntegralDetails> {
	private ActivityUtil Util;
	private Activity parentActivity;

	public JifenDetailsPageView(Context context) {
		super(context);
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	public JifenDetailsPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	public JifenDetailsPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	@Override
	public View getItemView(GetIntegralDetails itemdata) {
		// The record is stored as the view's tag so code holding only the row view can recover its
		// data.
		View view = getItem(itemdata);
		view.setTag(itemdata);
		return view;
	}
	
	public void setParentActivity(Activity _Activity){
		this.parentActivity = _Activity;
	}

	@Override
	public void loadingData(int page, int pagesize) {
		// Util.getRequest supplies the request object; only the paging fields are filled in here.
		GetIntegralDetailsRequest request = Util.getRequest(GetIntegralDetailsRequest.class);
		request.PageIndex = page;
		request.PageSize = pagesize;
		// The package code path passed here is the same suffix registerReceiver appends to its
		// action names, so the reply reaches this view's receiver.
		NetServiceCenter.GetIntegralDetailsRequest(getContext(), request, null, getContext().getPackageCodePath());
	}

	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<GetIntegralDetailsResponse>() {

		@Override
		public void onComplet(GetIntegralDetailsResponse data) {
			if (data != null) {
				if (data.StatusCode != OpResultCode.SUCCESS) {
					// A non-success status reaches the pager as an empty page with count 0.
					loadSuccess(null, 0);
				} else {
					int count = 0;
					// When the server reports a Total of 0, the count falls back to the size of
					// this page: Total 0 with 7 records gives 7, and a null or empty list leaves
					// 0.
					if (data.Total == 0) {
						if (data.IntegralDetails != null && data.IntegralDetails.size() > 0) {
							count = data.IntegralDetails.size();
						}
					} else {
						count = data.Total;
					}
					loadSuccess(data.IntegralDetails, count);
				}
			}
		}

		@Override
		public void onError(TxException error) {
			Util.handlerTxException(error);
			// Util handles the error first, then the pager gets the same empty result as a failed
			// status.
			loadSuccess(null, 0);
		}
	};
	// 广播
	private void registerReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Util.getCompletAction(GetIntegralDetailsResponse.class) + "_" + getContext().getPackageCodePath());
		myIntentFilter.addAction(Util.getErrorAction(GetIntegralDetailsResponse.class) + "_" + getContext().getPackageCodePath());
		getContext().registerReceiver(mReceiver, myIntentFilter);
	}

	/**
	 * Rows built by this view since its last load from the start; getItem increments it.
	 */
	public int index = 0;

	public void reload() {
		// index is zeroed before Clear, Reset and load, so the first row of the new load gets
		// index 0 and keeps its timeline icon.
		index = 0;
		this.Clear();
		this.Reset();
		this.load();
	}

	private JifenDetailsItem getItem(GetIntegralDetails pdt) {
		JifenDetailsItem item = new JifenDetailsItem(getContext());
		item.setIndex(index);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		p.setMargins(0, 0, 0, 0);
		item.setLayoutParams(p);
		item.setProduct(pdt);
		// The row's view id is the record's IntegralId.
		item.setId(pdt.IntegralId);
		index++;
		return item;
	}

	@Override
	public void CloseActivity() {
		// Closing reloads the list from its first page.
		this.reload();
	}
}
