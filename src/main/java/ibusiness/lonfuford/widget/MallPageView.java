/*
 * Shows a paged list of the user's exchange records. loadingData sends a
 * GetExchangeRecordsRequest, and a receiver registered in every constructor collects the reply by
 * action names suffixed with the package code path. The receiver passes the records and a count to
 * loadSuccess, and getItemView turns each record into a MallItem. appendItem adds a header with
 * the user's available points ahead of the first row, using the index counter that getItem
 * advances and reload resets.
 */
package ibusiness.lonfuford.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tx.ibusiness.list.NewPagerView;
import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.net.GetExchangeRecordsRequest;
import ibusiness.lonfuford.net.GetExchangeRecordsResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import t3.common.ActivityUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.TxException;
import t3.model.ExchangeRecord;
import t3.model.Userinfo;

public class MallPageView extends  NewPagerView<ExchangeRecord> {
	private ActivityUtil Util;
	private Activity parentActivity;

	public MallPageView(Context context) {
		super(context);
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	public MallPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	public MallPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	@Override
	protected void appendItem(View view) {
		// index is 1 right after getItem has built the first row since the last reload, so the
		// header is inserted once, ahead of that row.
		if(index==1){
			RelativeLayout rel=(RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.item_mall_notes_score, null);
			TextView textTitle=(TextView)rel.findViewById(R.id.textTitle);
			// The available points come from the Userinfo stored through Util's DAO, not from the
			// exchange-records reply.
			Userinfo userinfo=Util.getDao().getUserinfo();
			textTitle.setText("我的可用积分："+userinfo.AccountIntegral);
			// The header is appended before the row so it sits above the first record.
			super.appendItem(rel);
			super.appendItem(view);
		}
		else{
			super.appendItem(view);
		}
	}
	
	@Override
	public View getItemView(ExchangeRecord itemdata) {
		View view = getItem(itemdata);
		view.setTag(itemdata);
		return view;
	}
	
	public void setParentActivity(Activity _Activity){
		this.parentActivity = _Activity;
	}

	@Override
	public void loadingData(int page, int pagesize) {
		GetExchangeRecordsRequest request = Util.getRequest(GetExchangeRecordsRequest.class);
		request.PageIndex = page;
		request.PageSize = pagesize;
		NetServiceCenter.GetExchangeRecordsRequest(getContext(), request, null, getContext().getPackageCodePath());
	}

	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<GetExchangeRecordsResponse>() {

		@Override
		public void onComplet(GetExchangeRecordsResponse data) {
			if (data != null) {
				if (data.StatusCode != OpResultCode.SUCCESS) {
					loadSuccess(null, 0);
				} else {
					int count = 0;
					// The same count rule applies as for points details: a Total of 0 falls back
					// to the page size, so 5 records give 5.
					if (data.Total == 0) {
						if (data.ExchangeRecords != null && data.ExchangeRecords.size() > 0) {
							count = data.ExchangeRecords.size();
						}
					} else {
						count = data.Total;
					}
					loadSuccess(data.ExchangeRecords, count);
				}
			}
		}

		@Override
		public void onError(TxException error) {
			Util.handlerTxException(error);
			// Util handles the error, then the pager gets an empty page with count 0.
			loadSuccess(null, 0);
		}
	};
	// 广播
	private void registerReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Util.getCompletAction(GetExchangeRecordsResponse.class) + "_" + getContext().getPackageCodePath());
		myIntentFilter.addAction(Util.getErrorAction(GetExchangeRecordsResponse.class) + "_" + getContext().getPackageCodePath());
		getContext().registerReceiver(mReceiver, myIntentFilter);
	}

	/**
	 * Items built since this view's last load from the start; getItem increments it and appendItem
	 * reads it.
	 */
	public int index = 0;

	public void reload() {
		// Resetting index before loading means the header is inserted again above the new first
		// row.
		index = 0;
		this.Clear();
		this.Reset();
		this.load();
	}

	private MallItem getItem(ExchangeRecord pdt) {
		MallItem item = new MallItem(getContext());
		item.setIndex(index);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		p.setMargins(0, 0, 0, 0);
		item.setLayoutParams(p);
		item.setProduct(pdt);
		// The row's view id is the record's ExchangeRecordId.
		item.setId(pdt.ExchangeRecordId);
		index++;
		return item;
	}

	@Override
	public void CloseActivity() {
		// Closing reloads the list from its first page.
		this.reload();
	}
}
