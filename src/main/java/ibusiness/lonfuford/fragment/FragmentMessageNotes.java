/*
 * Shows the user's message history, five items per page, with an empty-state text and image. init
 * also hands this fragment to the hosting ActivityOnline as its refresh target, so the activity
 * can call Refresh to reload the list.
 */
package ibusiness.lonfuford.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.activity.ActivityOnline;
import ibusiness.lonfuford.common.BaseFragment;
import ibusiness.lonfuford.widget.MessageNotesPageView;

public class FragmentMessageNotes extends BaseFragment implements ActivityOnline.ConsultationRefresh
{
	private MessageNotesPageView pagerView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_message_notes, null);
		init(view);
		return view;
	}

	private void init(View view)
	{
		pagerView = (MessageNotesPageView) view.findViewById(R.id.pagerView);
		pagerView.setPagesize(5);
		pagerView.setParentActivity(getActivity());
		pagerView.setEmptyText("暂无历史记录");
		pagerView.setEmptyImageRsid(R.drawable.noresult);
		// After the first page is requested, the host is cast to ActivityOnline, so this fragment
		// only works inside that activity.
		pagerView.load();
		((ActivityOnline) getActivity()).setConsultationRefresh(this);
	}

	@Override
	public void Refresh()
	{
		// Reloads the list, so a newly submitted message appears in it.
		pagerView.reload();
	}
}
