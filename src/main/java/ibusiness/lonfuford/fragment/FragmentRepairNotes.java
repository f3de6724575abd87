/*
 * Shows a paged list of records through RepairPageView, five per page, with an empty-state text
 * and image. It registers itself with the host ActivityCarMaintain, which can call Refresh to
 * reload the list. It also reloads when the login-refresh broadcast arrives.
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
import ibusiness.lonfuford.widget.RepairPageView;

/**
 * 预约记录
 */
public class FragmentRepairNotes extends BaseFragment implements ActivityCarMaintain.RefreshMaintain
{
	private RepairPageView pagerView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_repair_notes, null);
		init(view);
		return view;
	}

	private void init(View view)
	{
		((ActivityCarMaintain) getActivity()).setRefreshMaintain(this);
		// This fragment works only inside ActivityCarMaintain; any other host makes the cast on
		// the line above throw.
		pagerView = (RepairPageView) view.findViewById(R.id.pagerView);
		pagerView.setParentActivity(getActivity());
		pagerView.setPagesize(5);
		pagerView.setEmptyText("暂无预约记录");
		pagerView.setEmptyImageRsid(R.drawable.noresult);
		// The first load runs after page size and the empty-state settings are applied, so the
		// first page uses them.
		pagerView.load();
		addLoginBroad();
	}

	@Override
	public void Refresh()
	{
		// Called by the host activity and by the login broadcast; both paths reload through the
		// same view.
		pagerView.reload();
	}

	private void addLoginBroad()
	{
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("HaveLogin.Refresh");
		getActivity().registerReceiver(mInVisibleReceiver, refreshFilter);
	}

	private BroadcastReceiver mInVisibleReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Only the login-refresh action is registered, so this check matches every delivery.
			if (intent.getAction().equals("HaveLogin.Refresh"))
			{
				Refresh();
			}
		}
	};

}
