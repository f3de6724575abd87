/*
 * Shows a list of car series fetched from the network and opens ActivityCarModels for the one
 * tapped. No layout is set until a network callback runs: NoInternet shows the no-network view,
 * while IsMobileNet and IsWifiNet run init. init registers two receivers, sends a
 * GetCarSeriesRequest and binds an adapter to carSeriesList. The response receiver appends to that
 * same list and refreshes the adapter, and a broadcast with action "CarModel" finishes the screen.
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
import ibusiness.lonfuford.net.GetCarSeriesRequest;
import ibusiness.lonfuford.net.GetCarSeriesResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import java.util.ArrayList;
import java.util.List;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.TxException;
import t3.model.CarSeries;

public class ActivityCarSeries extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView list;
	private Context context;
	private List<CarSeries> carSeriesList;
	private ListAdapter listAdapter;
	/**
	 * Action that closes this screen; only mCarReceiver's filter holds it.
	 */
	private final String ACTION_NAME = "CarModel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so that onItemClick and Get pass the activity itself rather than the context handed
		// to a listener.
		context = this;
		QueryPower();
	}

	/**
	 * carSeriesList is created before the receivers are registered because onComplet appends to
	 * it. onComplet also uses listAdapter, which initData builds after Get, so the response must
	 * be handled after init returns.
	 */
	private void init() {
		setContentView(R.layout.activity_car_series);
		carSeriesList = new ArrayList<CarSeries>();
		registerBoradcastReceiver();
		registerBoradcastReceiver_close();
		Get();
		initData();
	}

	private void initData() {
		list = (ListView) findViewById(R.id.repair_list);
		// The adapter holds the same list object as carSeriesList, so items added in onComplet
		// appear once notifyDataSetChanged is called.
		listAdapter = new ListAdapter(getApplicationContext(), carSeriesList);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The CarSeries is read from the row's tag set in getView, not from the adapter, whose
		// getItem returns null.
		TextView text = (TextView) view.findViewById(R.id.text);
		Bundle bundle = new Bundle();
		CarSeries carSeries = (CarSeries) text.getTag();
		bundle.putSerializable("CarSeries", carSeries);
		intent.putExtras(bundle);
		// The whole object goes under "CarSeries" and its name under "barTitle", for the next
		// screen's title.
		intent.putExtra("barTitle", carSeries.Name);
		intent.setClass(context, ActivityCarModels.class);
		startActivity(intent);
	}

	private void Get() {
		// The request is tagged with getLocalClassName(), and registerBoradcastReceiver appends
		// the same name to its actions, so this screen only hears its own replies. The waiting
		// indicator started here is released in both onComplet and onError.
		GetCarSeriesRequest request = Util.getRequest(GetCarSeriesRequest.class);
		NetServiceCenter.GetCarSeriesRequest(context, request, null,
				getLocalClassName());
		Util.beginWaiting();
	}

	private class ListAdapter extends BaseAdapter {
		private List<CarSeries> list;
		private Context context;

		public ListAdapter(Context context, List<CarSeries> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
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
		public View getView(int position, View convertView, ViewGroup arg2) {
			// A new row is inflated on every call and convertView is not reused; the tag carries
			// the CarSeries for onItemClick.
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_car_search, null);
			TextView text = (TextView) view.findViewById(R.id.text);
			CarSeries temp = list.get(position);
			text.setText(temp.Name);
			text.setTag(temp);
			return view;
		}
	}

	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Util.getCompletAction(GetCarSeriesResponse.class)
				+ "_" + getLocalClassName());
		myIntentFilter.addAction(Util.getErrorAction(GetCarSeriesResponse.class)
				+ "_" + getLocalClassName());
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new GenericRemoteBroadcastReceiver<GetCarSeriesResponse>() {
		@Override
		public void onComplet(GetCarSeriesResponse data) {
			Util.releaseWaiting();
			// A null reply only releases the waiting indicator, a non-success status goes to
			// handlerFailResponse, and a success with null CarSeriess leaves the list as it is.
			if (data != null) {
				if (data.StatusCode != OpResultCode.SUCCESS) {
					Util.handlerFailResponse(data);
				} else {
					List<CarSeries> temp = data.CarSeriess;
					if (temp != null) {
						// Entries are appended, not replaced, so each successful reply adds to
						// what is already shown.
						for (CarSeries carSeries : temp) {
							carSeriesList.add(carSeries);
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

	private void registerBoradcastReceiver_close() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		registerReceiver(mCarReceiver, myIntentFilter);
	}

	private BroadcastReceiver mCarReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction().equals(ACTION_NAME)) {
					finish();
				}
			} catch (Exception e) {
				e.getMessage();
			}
		}
	};

	@Override
	public void NoInternet() {
		// With no network init never runs, so no request is sent and neither receiver is
		// registered.
		setContentView(R.layout.item_nowifi);
		NoWifi();
	}

	@Override
	public void IsMobileNet() {
		init();
	}

	@Override
	public void IsWifiNet() {
		init();
	}
}
