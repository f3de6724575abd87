/*
 * Shows a paged list in a MallPageView, five items per page, with an empty-state text and image.
 * onCreateView inflates the layout and calls init. init configures and loads the list, then
 * registers a receiver on the hosting activity. Either of two refresh broadcasts reloads the list
 * through Refresh, which callers can also reach through the RefreshMaintain interface.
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
import ibusiness.lonfuford.widget.MallPageView;

public class FragmentMallNotes extends BaseFragment implements ActivityCarMaintain.RefreshMaintain
{
	private MallPageView pagerView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_mall_notes, null);
		init(view);
		return view;
	}

	
	private void init(final View view)
	{
		pagerView = (MallPageView) view.findViewById(R.id.pagerView);
		pagerView.setParentActivity(getActivity());
		pagerView.setPagesize(5);
		pagerView.setEmptyText("暂无历史兑换");
		pagerView.setEmptyImageRsid(R.drawable.noresult);
		// The first page is requested only after page size, empty text and empty image are set, so
		// that load uses them.
		pagerView.load();
		addLoginBroad();
	}
	public void Refresh()
	{
		pagerView.reload();
	}

	private void addLoginBroad()
	{
		IntentFilter RefreshFilter = new IntentFilter();
		RefreshFilter.addAction("HaveLogin.Refresh");
		RefreshFilter.addAction("Exchange.Refresh");
		// The receiver lives on the hosting activity, not on the fragment's view.
		getActivity().registerReceiver(mInVisibleReceiver, RefreshFilter);

	}

	private BroadcastReceiver mInVisibleReceiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// The filter admits only these two actions, so every delivered intent passes this
			// check and reloads the list.
			if (action.equals("HaveLogin.Refresh") || action.equals("Exchange.Refresh"))
			{
			    Refresh();
			}
		}
	};
}
