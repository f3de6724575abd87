/*
 * Paged list of consultation history built on NewPagerView. loadingData sends a
 * GetConsultHistoryRequest for one page. mReceiver picks up the response broadcast and hands the
 * records and a total to loadSuccess. The broadcast's actions carry the app's package code path as
 * a suffix. Each record becomes a MessageNotesItem tagged with its Consult and given ConsultId as
 * its view id. Every constructor registers the receiver. reload, also reached through
 * CloseActivity, empties the list and loads again.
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

import ibusiness.lonfuford.net.GetConsultHistoryRequest;
import ibusiness.lonfuford.net.GetConsultHistoryResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import t3.common.ActivityUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.TxException;
import t3.model.Consult;

public class MessageNotesPageView extends NewPagerView<Consult>
{
	public MessageNotesPageView(Context context)
	{
		super(context);
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	public MessageNotesPageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	public MessageNotesPageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		Util = new ActivityUtil(context);
		registerReceiver();
	}

	private ActivityUtil						Util;

	private Activity						parentActivity;		// 父级Ac

	public void setParentActivity(Activity _Activity)
	{
		parentActivity = _Activity;
	}

	public static int	index	= 0;

	@Override
	public View getItemView(Consult itemdata)
	{
		View view = getItem(itemdata);
		view.setTag(itemdata);
		return view;
	}
	@Override
	public void loadingData(int page, int pagesize)
	{
		GetConsultHistoryRequest request = Util.getRequest(GetConsultHistoryRequest.class);
		request.PageIndex = page;
		request.PageSize = pagesize;
		// registerReceiver appends this same package code path, after an underscore, to the
		// actions it listens on; keep the two in step.
		NetServiceCenter.GetConsultHistoryRequest(getContext(), request, null,getContext().getPackageCodePath());
	}
	private void registerReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Util.getCompletAction(GetConsultHistoryResponse.class) + "_" + getContext().getPackageCodePath());
		myIntentFilter.addAction(Util.getErrorAction(GetConsultHistoryResponse.class) + "_" + getContext().getPackageCodePath());
		getContext().registerReceiver(mReceiver, myIntentFilter);
	}
	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<GetConsultHistoryResponse>() {

		@Override
		public void onComplet(GetConsultHistoryResponse data)
		{

			// A null response is ignored and loadSuccess is not called for that page.
			if (data != null)
			{
				// A non-success status ends the load with no items and total 0.
				if(data.StatusCode!=OpResultCode.SUCCESS)
				{
					loadSuccess(null, 0);
				}
				else
				{
					int total=0;
					// When the server reports Total 0, the size of Consults is used instead: Total
					// 0 with 8 records gives 8, and a null or empty list gives 0.
					if(data.Total==0)
					{
						if(data.Consults!=null&&data.Consults.size()>0)
							total=data.Consults.size();
					}
					else total=data.Total;
					loadSuccess(data.Consults, total);
				}
			}
		}

		@Override
		public void onError(TxException error)
		{
			// Reports the error through Util, then ends the load with no items.
			Util.handlerTxException(error);
			loadSuccess(null, 0);
		}

	};
	public void reload(){	
		// Clear, Reset and load run in that order, so the new load follows the emptied list.
		Clear();
		Reset();
		load();
	}
	private MessageNotesItem getItem(Consult pdt)
	{
		final int weight = 1;
		MessageNotesItem item = new MessageNotesItem(getContext());
		// Rows fill the width, wrap their height, take weight 1 and have no margins.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
		p.setMargins(0, 0, 0, 0);
		item.setLayoutParams(p);
		item.setProduct(pdt);
		item.setId(pdt.ConsultId);
		return item;
	}
	@Override
	public void CloseActivity()
	{
		// Closing the activity reloads this list; nothing is closed here.
		reload();
	}
}
