/*
 * Shows the user's appointment history as a paged list fed by the network. loadingData sends a
 * GetAppointmentHistoryRequest tagged with the package code path. The receiver registered in each
 * constructor listens for the complete and error actions ending in that tag and passes results to
 * loadSuccess, and getItemView then builds a RepairItem per order. index numbers the rows, so
 * after a reload only the first row keeps its timeline icon.
 */
package ibusiness.lonfuford.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tx.ibusiness.list.NewPagerView;
import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.net.GetAppointmentHistoryRequest;
import ibusiness.lonfuford.net.GetAppointmentHistoryResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import t3.common.ActivityUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.TxException;
import t3.model.AppointmentOrder;

public class RepairPageView extends NewPagerView<AppointmentOrder> {

	private ActivityUtil Util;

	private Activity parentActivity;

	/**
	 * Rows built by this view since its last load from the start; reload() sets it back to 0, so
	 * the first row of each load gets index 0.
	 */
	public int index = 0;

	public RepairPageView(Context context) {
		super(context);
		// 创建工具类对象
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	public RepairPageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 创建工具类对象
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	public RepairPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 创建工具类对象
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	@Override
	public View getItemView(AppointmentOrder itemdata) {
		View view = getItem(itemdata);
		view.setTag(itemdata);
		return view;
	}

	public void setParentActivity(Activity _Activity) {
		parentActivity = _Activity;
	}

	@Override
	public void loadingData(int page, int pagesize) {
		GetAppointmentHistoryRequest request = Util
				.getRequest(GetAppointmentHistoryRequest.class);
		request.PageIndex = page;
		request.PageSize = pagesize;
		// The tag must match the suffix in registerReceiver; both come from getPackageCodePath().
		NetServiceCenter.GetAppointmentHistoryRequest(getContext(), request,
				null, getContext().getPackageCodePath());
	}

	@Override
	public void CloseActivity() {
		reload();
	}

	private void registerReceiver() {
		/* 创建IntentFilter */
		IntentFilter myIntentFilter = new IntentFilter();
		/* 指定BroadcastReceiver监听的Action */
		myIntentFilter.addAction(Util
				.getCompletAction(GetAppointmentHistoryResponse.class)
				+ "_"
				+ getContext().getPackageCodePath());
		myIntentFilter.addAction(Util
				.getErrorAction(GetAppointmentHistoryResponse.class)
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

	public void reload() {
		// Set back to 0 before the list is rebuilt, so the first row of the new load gets index 0
		// and shows the icon.
		index = 0;
		Clear();
		Reset();
		load();
	}

	/* 定义BroadcastReceiver */
	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<GetAppointmentHistoryResponse>() {

		@Override
		public void onComplet(GetAppointmentHistoryResponse data) {
			// A null response is ignored; a non-success status gives an empty result with total 0.
			if (data != null) {
				if (data.StatusCode != OpResultCode.SUCCESS) {
					loadSuccess(null, 0);
				} else {
					int total = 0;
					// When Total is 0 the list size is used instead: 4 orders give 4, and an empty
					// or null list gives 0.
					if (data.Total == 0) {
						if (data.AppointmentOrders != null
								&& data.AppointmentOrders.size() > 0) {
							total = data.AppointmentOrders.size();
						}
					} else {
						total = data.Total;
					}
					loadSuccess(data.AppointmentOrders, total);
				}
			}
		}

		@Override
		public void onError(TxException error) {
			// The exception is handled first, and then the list gets an empty result.
			Util.handlerTxException(error);
			loadSuccess(null, 0);
		}
	};

	private RepairItem getItem(AppointmentOrder pdt) {
		int weight = 1;
		RepairItem item = new RepairItem(getContext());
		// Must come before setProduct, which reads the index to decide whether to hide ico_time_2.
		item.setIndex(index);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, weight);
		p.setMargins(0, 0, 0, 0);
		item.setLayoutParams(p);
		item.setProduct(pdt);
		// The row's view id is the AppointmentId.
		item.setId(pdt.AppointmentId);
		// Incremented after the row is built, so rows get 0, 1, 2 and onward in the order
		// getItemView is called.
		index++;
		return item;
	}

}
