/*
 * Runs a question chat screen. It shows stored type-2 customer messages five at a time, sends a
 * new question and appends it once the server accepts it. init pulls the newest five from messages
 * into listLoad, and each pull-to-refresh moves up to five older ones to the top, so messages
 * always holds what is not yet shown. Sending stores the typed text in TempMessage and clears the
 * box. The ConsultResponse receiver then saves that text as a local CustomerMessage. A second
 * receiver appends any message lists broadcast under the fragment's action.
 */
package ibusiness.lonfuford.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edittextform.widget.FormEditText;
import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseFragment;
import ibusiness.lonfuford.common.Dateutil;
import ibusiness.lonfuford.net.ConsultRequest;
import ibusiness.lonfuford.net.ConsultResponse;
import ibusiness.lonfuford.net.NetServiceCenter;
import ibusiness.lonfuford.widget.ChartQuestionMessage;
import ibusiness.lonfuford.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.InputFormat;
import t3.common.TxException;
import t3.common.Utils;
import t3.imgwidget.ViewHelper;
import t3.model.CustomerMessage;

public class FragmentQuestion extends BaseFragment implements XListView.IXListViewListener, View.OnFocusChangeListener
{
	/**
	 * Scratch buffer for one batch of up to five messages, filled newest first. It is cleared
	 * before each refresh batch.
	 */
	private List<CustomerMessage> all = new ArrayList<>();
	/**
	 * The list the adapter displays. The adapter holds this same reference, so appending or
	 * inserting here and then calling notifyDataSetChanged updates the screen.
	 */
	private List<CustomerMessage> listLoad;
	private ListAdapter listAdapter;
	private XListView mListView;
	private Handler mHandler;
	/**
	 * Stored messages not yet shown. Batches are removed from its tail.
	 */
	private List<CustomerMessage> messages;



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_consultation, null);
		init();
		return view;
	}

	private void init()
	{
		try
		{
			registerReceiver();
			messages= Util.getDao().QueryCustomerMessage(2);
			listLoad = new ArrayList<CustomerMessage>();
			// The tail of messages is taken as the newest end. For 8 messages m1..m8, bj is 3, so
			// m8 down to m4 move into all, and m1..m3 stay for the first refresh.
			if(messages.size()<=5)
			{
				while (messages.size()>0)
				{
					all.add(messages.get(messages.size()-1));
					messages.remove(messages.size()-1);
				}
			}
			else
			{
				int bj=messages.size()-5;
				while (messages.size()>bj)
				{
					all.add(messages.get(messages.size()-1));
					messages.remove(messages.size()-1);
				}
			}

			if(all.size()>0)
			{
				// Reverses all back into list order. With all = [m8..m4], listLoad becomes
				// [m4..m8], so the newest message is at the bottom.
				for(int i=all.size();i>0;i--)
				{
					listLoad.add(all.get(i-1));
				}
			}

			mListView = (XListView) view.findViewById(R.id.xListView);
			listAdapter = new ListAdapter(getActivity(), listLoad);
			// Turns on the list's load-more footer; only onRefresh is implemented in this
			// fragment.
			mListView.setPullLoadEnable(true);
			mListView.setAdapter(listAdapter);
			mListView.setXListViewListener(this);
			mHandler = new Handler();
			Get_message().setOnFocusChangeListener(this);
			// Caps the input at 80 characters and shows the running count in the wordSum view.
			InputFormat.monitorWordSum(Get_message(), Get_wordSum(), 80, getActivity());
			view.findViewById(R.id.bottom).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// An input that fails the FormEditText validators sends nothing and keeps the
					// text.
					if (!Get_message().testValidity()) return;
					ConsultRequest request = Util.getRequest(ConsultRequest.class);
					request.Coment=Get_message().getText().toString();
					request.ComentType=2;
					// The "Question" suffix must match the actions in registerReceiver; otherwise
					// the reply never reaches mReceiver.
					NetServiceCenter.ConsultRequest(getActivity(),request,null,getActivity().getCallingPackage()+"Question");
					Util.beginWaiting();
					// The text is kept here because the box is cleared next and the reply is not
					// read for it. onComplet builds the local message from this field.
					TempMessage=Get_message().getText().toString();
					Get_message().setText("");
				}
			});
			MessageReceiver();
			// Scrolls to the newest, last row.
			mListView.setSelection(listAdapter.getCount() - 1);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


	}



	@Override
	public void onRefresh()
	{
		// The batch is loaded half a second after the pull, on the main thread through mHandler.
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				onLoad();
			}
		}, 500);
	}

	private void onLoad()
	{
		try
		{
			mListView.stopRefresh();
			mListView.setRefreshTime(Dateutil.getSysytemDate());
			all.clear();
			// Same tail-taking rule as init. Continuing the example, the remaining m1..m3 all
			// move, and later refreshes find messages empty and add nothing.
			if(messages.size()<=5)
			{
				while (messages.size()>0)
				{
					all.add(messages.get(messages.size()-1));
					messages.remove(messages.size()-1);
				}
			}
			else
			{
				int bj=messages.size()-5;
				while (messages.size()>bj)
				{
					all.add(messages.get(messages.size()-1));
					messages.remove(messages.size()-1);
				}
			}

			// Inserting each at index 0 in turn reverses the newest-first batch. With all = [m3,
			// m2, m1], listLoad ends up starting m1, m2, m3 ahead of the rows already shown.
			for(int i=0;i<all.size();i++)
			{
				listLoad.add(0,all.get(i));
			}
			listAdapter.notifyDataSetChanged();
			// Scrolls to the top, where the older batch was added.
			mListView.setSelection(0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		try
		{
			// Expects the input to sit inside a RelativeLayout within a LinearLayout whose second
			// child is the underline. A different layout makes the casts throw, and the catch only
			// logs it. On focus, the line becomes 3 px and accent-coloured.
			if(hasFocus)
			{
				RelativeLayout linear=(RelativeLayout) v.getParent();
				LinearLayout linear2=(LinearLayout) linear.getParent();
				View view=linear2.getChildAt(1);
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,3);
				params.topMargin=ViewHelper.dip2px(getActivity(),10);
				params.leftMargin=ViewHelper.dip2px(getActivity(), 4);
				params.rightMargin=ViewHelper.dip2px(getActivity(), 4);
				view.setBackgroundColor(Color.parseColor("#3f51b5"));
				view.setLayoutParams(params);

			}
			else
			{
				RelativeLayout linear=(RelativeLayout) v.getParent();
				LinearLayout linear2=(LinearLayout) linear.getParent();
				View view=linear2.getChildAt(1);
				// Without focus, the line is 1 px and grey. The height is raw pixels, while the
				// margins are converted from dp.
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
				params.topMargin=ViewHelper.dip2px(getActivity(),10);
				params.leftMargin=ViewHelper.dip2px(getActivity(), 4);
				params.rightMargin=ViewHelper.dip2px(getActivity(), 4);
				view.setBackgroundColor(Color.parseColor("#CCCCCC"));
				view.setLayoutParams(params);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private FormEditText Get_message()
	{
		return (FormEditText) view.findViewById(R.id.message);
	}

	private TextView Get_wordSum()
	{
		return (TextView) view.findViewById(R.id.wordSum);
	}

	private class ListAdapter extends BaseAdapter
	{
		public List<CustomerMessage> list;
		private Context context;

		public ListAdapter(Context context, List<CustomerMessage> list)
		{
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row view is built on every call and convertView is never reused. getItem and
			// getItemId do not identify rows.
			ChartQuestionMessage view = new ChartQuestionMessage(context, list.get(position));
			view.addQuestion();
			return view;
		}
	}


	private void registerReceiver()
	{
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Util.getCompletAction(ConsultResponse.class) + "_" + getActivity().getCallingPackage()+"Question");
		myIntentFilter.addAction(Util.getErrorAction(ConsultResponse.class) + "_" + getActivity().getCallingPackage()+"Question");
		getActivity().registerReceiver(mReceiver, myIntentFilter);
	}

	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<ConsultResponse>()
	{
		@Override
		public void onComplet(ConsultResponse data)
		{
			// The waiting indicator started on send is released before any other check, so it ends
			// on every reply, including a null payload.
			Util.releaseWaiting();
			if (data == null)
				return;
			if (data.StatusCode != OpResultCode.SUCCESS)
			{
				Util.handlerFailResponse(data);
			}
			else
			{
				CustomerMessage info =new CustomerMessage();
				info.CustomerMessageId= Utils.getUUID();
				info.Message=TempMessage;
				// Saved with the fixed type values 2 and 1 and a fresh UUID, timestamped with the
				// device's current date.
				info.MessageType=2;
				info.QuestionType=1;
				info.MessageDate=Dateutil.getSysytemDate();
				info.Save(Util.getDao());
				listLoad.add(info);
				listAdapter.notifyDataSetChanged();
				mListView.setSelection(listAdapter.getCount() - 1);
			}
		}
		@Override
		public void onError(TxException error)
		{
			Util.releaseWaiting();
			Util.handlerTxException(error);
		}
	};

	/**
	 * Text of the question in flight, set on send and read when the reply arrives.
	 */
	private String TempMessage;
	private void MessageReceiver()
	{
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("peugeot.Question.Fragment");
		getActivity().registerReceiver(mMessageReceiver, myIntentFilter);
	}

	private BroadcastReceiver mMessageReceiver=new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			try
			{
				if(intent.getAction().equals("peugeot.Question.Fragment"))
				{
					// The "Question" extra is read as a serializable list of CustomerMessage. A
					// missing or empty list changes nothing, and a wrong type throws into the
					// catch.
					@SuppressWarnings("unchecked")
					List<CustomerMessage> QuestionList=(List<CustomerMessage>) intent.getSerializableExtra("Question");
					if(QuestionList!=null&&QuestionList.size()>0)
					{
						for(CustomerMessage message:QuestionList)
						{
							listLoad.add(message);
						}
						listAdapter.notifyDataSetChanged();
						mListView.setSelection(listAdapter.getCount() - 1);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}
	};

}
