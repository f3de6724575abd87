/*
 * Shows a paged list of records in a FaultPageView, five items per page, with a placeholder text
 * and image when the list is empty. The list is reloaded when the hosting maintenance activity
 * calls Refresh, or when either of two refresh broadcasts arrives. init runs once from
 * onCreateView: it configures the pager, loads the first page and then registers the receiver.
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

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.activity.ActivityCarMaintain;
import ibusiness.lonfuford.common.BaseFragment;
import ibusiness.lonfuford.widget.FaultPageView;

public class FragmentCarFaultNotes extends BaseFragment implements ActivityCarMaintain.RefreshMaintain {

	private FaultPageView pagerView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view=inflater.inflate(R.layout.fragment_fault_notes, null);
		init(view);
		return view;
	}
	
	private void init(View view) {
		pagerView=(FaultPageView)view.findViewById(R.id.pagerView);
		pagerView.setParentActivity(this.getActivity());
		// Page size and empty-state settings are applied before load(), so the first fetch already
		// uses them.
		pagerView.setPagesize(5);
		pagerView.setEmptyText("暂无历史救援记录");
		pagerView.setEmptyImageRsid(R.drawable.noresult);
		pagerView.load();
		addLoginBroad();
	}
	
	@Override
	public void Refresh() {
		// The activity callback and the broadcast receiver both end here, so a single reload path
		// covers every refresh source.
		pagerView.reload();
	}
	
	private void addLoginBroad() {
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("HaveLogin.Refresh");
		refreshFilter.addAction("RepairNotes.Refresh");
		getActivity().registerReceiver(mInVisibleReceiver, refreshFilter);
	}
	
	/**
	 * Both actions are handled the same way. The receiver is registered on the activity's context,
	 * not the fragment's.
	 */
	private BroadcastReceiver mInVisibleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("HaveLogin.Refresh")) {
				Refresh();
			}else if (action.equals("RepairNotes.Refresh")) {
				Refresh();
			}
		}
	};
}
