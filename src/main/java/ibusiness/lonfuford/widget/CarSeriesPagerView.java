/*
 * Paged list of the car models in one car series, built on NewPagerView. loadingData sends a
 * GetCarModelRequest through NetServiceCenter, and the answer comes back as a broadcast that
 * mReceiver turns into loadSuccess calls. The action names carry the package code path as a suffix
 * so that the request and the receiver match. getItemView wraps each CarModel in a SeriesItem
 * tagged with its model.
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

import ibusiness.lonfuford.net.GetCarModelRequest;
import ibusiness.lonfuford.net.GetCarModelResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import java.util.List;

import t3.common.ActivityUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.TxException;
import t3.model.CarModel;

/**
 * 车系下车型列表-分页加载
 */
public class CarSeriesPagerView extends NewPagerView<CarModel> {
	private ActivityUtil Util;
	private int index = 0;
	private List<BroadcastReceiver> broadcastReceivers = null;
	private Activity parentActivity;
	/**
	 * Sent as CarSeriesId with every page request, so setServiceId must be called before loading;
	 * otherwise 0 is sent.
	 */
	private int serviceId=0;//车系id
	private  int  index2=1;
	private String Service;

	public void setParentActivity(Activity _Activity){
		parentActivity =_Activity;
	}
	
	public CarSeriesPagerView(Context context) {
		super(context);
		// Util is created before registerReceiver because the action names come from it. mReceiver
		// is already set at that point, because field initializers run before a constructor body.
		Util = new ActivityUtil(context);
		registerReceiver();
	}
	public CarSeriesPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Util = new ActivityUtil(context);
		registerReceiver();
	}
	public CarSeriesPagerView(Context context, AttributeSet attrs,
							  int defStyle) {
		super(context, attrs, defStyle);
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	public void setService(String temp){
		Service = temp;
	}

	public void findBroadcast(List<BroadcastReceiver> receiver) {
		this.broadcastReceivers = receiver;
	}

	public void setServiceId(int id){
		this.serviceId=id;
	}

	@Override
	protected void appendItem(View view) {

		super.appendItem(view);
	}
	@Override
	public void Reset(){
		super.Reset();
		index = 0;
	}

	@Override
	public View getItemView(CarModel itemdata) {
		View view = getItem(itemdata);
		view.setTag(itemdata);
		return view;
	}

	private SeriesItem getItem(CarModel pdt) {

		// Service must be set before items are built, because each SeriesItem is given its current
		// value.
		SeriesItem item  = new SeriesItem(getContext(), Service);

			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);

			p.setMargins(0, 0, 0, 0);

			item.setProduct(pdt);
			item.setLayoutParams(p);

		return item;
	}
	@Override
	public void loadingData(int page,int pagesize) {
		// 获取车型列表

		GetCarModelRequest request = Util.getRequest(GetCarModelRequest.class);
		request.PageIndex =  page;
		request.PageSize = pagesize;
		request.CarSeriesId = serviceId;
		NetServiceCenter.GetCarModelRequest(getContext(), request, null, getContext().getPackageCodePath());
    }
    /**
     * Clears the shown items, resets state including index, then calls load; CloseActivity also
     * goes through this method.
     */
    public void reload() {
    	Clear();
    	Reset();
    	load();
    }

	/**
	 * 消息广播
	 */
	private void registerReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// 车型列表返回
		myIntentFilter
				.addAction(Util.getCompletAction(GetCarModelResponse.class)
						+ "_" + getContext().getPackageCodePath());
		myIntentFilter.addAction(Util.getErrorAction(GetCarModelResponse.class)
				+ "_" + getContext().getPackageCodePath());
		getContext().registerReceiver(mReceiver,
				myIntentFilter);
	}

	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<GetCarModelResponse>() {
		@Override
		public void onComplet(GetCarModelResponse data) {
			if (data != null) {

				if (data.StatusCode != OpResultCode.SUCCESS) {
					// A non-success status reports an empty page with a total of 0, the same as
					// onError.
					loadSuccess(null, 0);
				} else{
					int count = 0;
					// A Total of 0 falls back to the size of the returned list. Total 0 with 7
					// models gives a count of 7, Total 0 with no list gives 0, and Total 35 gives
					// 35 whatever the list length.
					if(data.Total == 0) {
						if (data.CarModels != null) {
							count = data.CarModels.size();
						}
					}else{
						count = data.Total;
					}

					loadSuccess(data.CarModels, count);
				}
			}
		}

		@Override
		public void onError(TxException error) {
			loadSuccess(null, 0);
			Util.handlerTxException(error);
		}

	};

	@Override
	public void CloseActivity(){
		reload();
	}
}
