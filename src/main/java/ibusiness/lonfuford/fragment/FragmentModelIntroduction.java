/*
 * Shows the list of car series in a ModelsPagerView, nine per page, with an empty-state text and
 * image. onCreateView creates a fresh receiver list before init, and the pager gets that list
 * through findBroadcast.
 */
package ibusiness.lonfuford.fragment;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseFragment;
import ibusiness.lonfuford.widget.ModelsPagerView;

import java.util.ArrayList;
import java.util.List;

public class FragmentModelIntroduction extends BaseFragment
{
	/**
	 * Stays null until onCreateView runs; a new list is made each time the view is created.
	 */
	private List<BroadcastReceiver> broadcastReceivers = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// Created before init, because init hands this list to the pager.
		broadcastReceivers = new ArrayList<BroadcastReceiver>();
		view = inflater.inflate(R.layout.fragment_model_introduction, null);
		init(view);
		return view;
	}

	private void init(View view)
	{
		ModelsPagerView pagerView = (ModelsPagerView) view.findViewById(R.id.pagerView);
		pagerView.setParentActivity(getActivity());
		pagerView.findBroadcast(broadcastReceivers);
		pagerView.setPagesize(9);
		pagerView.setEmptyText("暂无车系");
		pagerView.setEmptyImageRsid(R.drawable.noresult);
		pagerView.setParentActivity(getActivity());
		// The first page is requested only after page size, empty text and empty image are set.
		pagerView.load();
	}
}
