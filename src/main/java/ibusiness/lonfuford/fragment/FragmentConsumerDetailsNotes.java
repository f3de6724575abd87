/*
 * Shows two paged record lists under two tab buttons, each loading five rows per page with the
 * same empty text and image. Tapping a button shows its list and underline and hides the other
 * pair. Both lists load in init and reload together in Refresh. Refresh runs on the host's refresh
 * callback or on either of two broadcast actions.
 */
package ibusiness.lonfuford.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.activity.ActivityCarMaintain;
import ibusiness.lonfuford.common.BaseFragment;
import ibusiness.lonfuford.widget.ConsumerDetailsPageView;
import ibusiness.lonfuford.widget.JifenDetailsPageView;

public class FragmentConsumerDetailsNotes extends BaseFragment implements ActivityCarMaintain.RefreshMaintain, View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		view = inflater.inflate(R.layout.fragment_consumer_notes, null);
		init(view);
		return view;
	}

	/**
	 * Shown with green_line1 when btn_money is tapped.
	 */
	private ConsumerDetailsPageView pagerView;
	/**
	 * Shown with green_line2 when btn_jifen is tapped.
	 */
	private JifenDetailsPageView pagerView2;

	private TextView green_line1;
	private TextView green_line2;

	private TextView btn_money;
	private TextView btn_jifen;

	private void init(View v) {
		green_line1 = (TextView) v.findViewById(R.id.green_line1);
		green_line2 = (TextView) v.findViewById(R.id.green_line2);
		btn_money = (TextView) v.findViewById(R.id.btn_money);
		btn_jifen = (TextView) v.findViewById(R.id.btn_jifen);
		pagerView = (ConsumerDetailsPageView) v.findViewById(R.id.pagerView);
		pagerView2 = (JifenDetailsPageView) v.findViewById(R.id.pagerView2);

		// Parent, page size and empty state are set before load, so the first fetch already uses
		// them.
		pagerView.setParentActivity(getActivity());
		pagerView.setPagesize(5);
		pagerView.setEmptyText("暂无消费记录");
		pagerView.setEmptyImageRsid(R.drawable.noresult);
		pagerView.load();

		// Set up the same way as pagerView, so both tabs page five rows at a time.
		pagerView2.setParentActivity(getActivity());
		pagerView2.setPagesize(5);
		pagerView2.setEmptyText("暂无消费记录");
		pagerView2.setEmptyImageRsid(R.drawable.noresult);
		pagerView2.load();

		btn_jifen.setOnClickListener(this);
		btn_money.setOnClickListener(this);
		addLoginBroad();
	}
	@Override
	public void Refresh() {
		// Reloads both lists, the hidden one too, so switching tabs shows current data.
		pagerView.reload();
		pagerView2.reload();
	}
	private void addLoginBroad() {
		IntentFilter mFilter = new IntentFilter();
		// Either action triggers Refresh on both lists.
		mFilter.addAction("HaveLogin.Refresh");
		mFilter.addAction("RepairNotes.Refresh");
		getActivity().registerReceiver(mInVisibleReceiver, mFilter);
	}
	private BroadcastReceiver mInVisibleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("HaveLogin.Refresh")||action.equals("RepairNotes.Refresh")) {
				Refresh();
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_money:
			// The inactive underline goes INVISIBLE and keeps its space, while the inactive list
			// goes GONE so the shown one gets the whole area.
			green_line1.setVisibility(View.VISIBLE);
			green_line2.setVisibility(View.INVISIBLE);
			pagerView.setVisibility(View.VISIBLE);
			pagerView2.setVisibility(View.GONE);
			break;
		// Mirror of the money case with the roles of the two lists and underlines swapped.
		case R.id.btn_jifen:
			green_line2.setVisibility(View.VISIBLE);
			green_line1.setVisibility(View.INVISIBLE);
			pagerView2.setVisibility(View.VISIBLE);
			pagerView.setVisibility(View.GONE);
			break;
		}
	}
}
