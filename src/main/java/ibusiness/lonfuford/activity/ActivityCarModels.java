/*
 * Lists the car models of the CarSeries passed in the Intent and returns the one the user taps.
 * initData sets up an empty list and its adapter, registers a receiver for the request's
 * completion and error broadcasts, then sends the request and shows a waiting indicator. When the
 * response arrives, the receiver adds its models to the shared list and refreshes the adapter. A
 * tap broadcasts the chosen model and series with the action "CarModel" and closes the screen.
 */
package ibusiness.lonfuford.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;
import ibusiness.lonfuford.net.GetCarModelRequest;
import ibusiness.lonfuford.net.GetCarModelResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import java.util.ArrayList;
import java.util.List;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.TxException;
import t3.model.CarModel;
import t3.model.CarSeries;

public class ActivityCarModels extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private CarSeries carSeries;
	/**
	 * The adapter is given this same list, so adding to it and then calling notifyDataSetChanged
	 * updates the ListView.
	 */
	private List<CarModel> carModelList;
	private ListView list;
	private Context context;
	private ListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		QueryPower();
	}

	private void initData() {
		setContentView(R.layout.activity_car_models);
		carSeries = (CarSeries) this.getIntent().getSerializableExtra(
				"CarSeries");
		carModelList = new ArrayList<CarModel>();
		list = (ListView) findViewById(R.id.repair_list);
		listAdapter = new ListAdapter(this.getApplicationContext(),
				this.carModelList);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
		this.registerBoradcastReceiver();
		// The receiver is registered before the request is sent, so the response broadcast cannot
		// arrive with no receiver to handle it.
		this.Get(carSeries.CarSeriesId);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The model comes from the tag that getView set on the row's text view, not from the click
		// position.
		TextView text = (TextView) arg1.findViewById(R.id.text);
		Intent mIntent = new Intent("CarModel");

		Bundle bundle = new Bundle();
		CarModel carModel = (CarModel) text.getTag();
		bundle.putSerializable("carModel", carModel);
		bundle.putSerializable("carSeries", carSeries);
		mIntent.putExtras(bundle);
		sendBroadcast(mIntent);
		this.finish();

	}

	/**
	 * 列表适配器
	 */
	private class ListAdapter extends BaseAdapter {
		private List<CarModel> list;
		private Context context;

		public ListAdapter(Context context, List<CarModel> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_car_search, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			CarModel temp = this.list.get(position);
			text.setText(temp.Name);
			text.setTag(temp);
			return view;
		}
	}

	/**
	 * The request is tagged with this activity's local class name, and registerBoradcastReceiver
	 * adds the same name to the response actions, so only responses to this screen are handled.
	 */
	private void Get(int carSeriesId) {
		GetCarModelRequest request = Util
				.getRequest(GetCarModelRequest.class);
		request.CarSeriesId = carSeriesId;
		NetServiceCenter.GetCarModelRequest(context, request, null,
				this.getLocalClassName());
		// The indicator is released in onComplet or onError.
		Util.beginWaiting();
	}

	private BroadcastReceiver mBroadcastReceiver = new GenericRemoteBroadcastReceiver<GetCarModelResponse>() {
		@Override
		public void onComplet(GetCarModelResponse data) {
			Util.releaseWaiting();
			// Apart from releasing the wait, a null response is ignored. A failing status code is
			// passed to Util.handlerFailResponse, and a null model list leaves the list unchanged.
			if (data != null) {
				if (data.StatusCode != OpResultCode.SUCCESS) {
					Util.handlerFailResponse(data);
				} else {
					List<CarModel> temp = data.CarModels;
					if (temp != null) {
						for (CarModel car : temp) {
							carModelList.add(car);
						}
						listAdapter.notifyDataSetChanged();
					}
				}
			}
		}

		@Override
		public void onError(TxException error) {
			Util.releaseWaiting();
			Util.handlerTxException(error);
		}
	};

	/**
	 * 绑定事件
	 */
	public void registerBoradcastReceiver() {
		// Each action has the form of the response type's completion or error action followed by
		// "_" and the local class name.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Util.getCompletAction(GetCarModelResponse.class)
				+ "_" + this.getLocalClassName());
		myIntentFilter
				.addAction(Util.getErrorAction(GetCarModelResponse.class) + "_"
						+ this.getLocalClassName());
		this.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void NoInternet() {
		setContentView(R.layout.item_nowifi);
		NoWifi();
	}

	@Override
	public void IsMobileNet() {
		initData();
	}

	@Override
	public void IsWifiNet() {
		initData();
	}
}
