/*
 * A message form: the user picks a type from a popup and writes up to 120 characters, then taps a
 * flip-animated button. Tapping starts the flip. onFlipEnd routes to ClickView, which calls Submit
 * for the Register id. Submit validates the form, maps the type label to a number and sends a
 * ConsultRequest. The reply comes to the receiver registered in init; on success it shows a toast
 * and switches the host ActivityOnline to page 1. Focus changes restyle a divider line under the
 * field.
 */
package ibusiness.lonfuford.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edittextform.widget.FormEditText;
import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.activity.ActivityOnline;
import ibusiness.lonfuford.common.BaseFragment;
import ibusiness.lonfuford.common.FlipImageView;
import ibusiness.lonfuford.net.ConsultRequest;
import ibusiness.lonfuford.net.ConsultResponse;
import ibusiness.lonfuford.net.NetServiceCenter;
import ibusiness.lonfuford.widget.TypeChoosePopWindow;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.InputFormat;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.imgwidget.ViewHelper;
import t3.widget.ShowMessage;

public class FragmentMessageSubmit extends BaseFragment implements View.OnClickListener,
		FlipImageView.OnFlipListener, View.OnFocusChangeListener
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_message_submit, null);
		init();
		return view;
	}

	private void init()
	{
		Get_chooseType().setOnClickListener(this);
		// The submit button is a FlipImageView, so its taps go to onClick(FlipImageView), not to
		// onClick(View).
		FlipImageView flipImageView = (FlipImageView) view.findViewById(R.id.Register);
		flipImageView.setOnFlipListener(this);
		Get_message().setOnFocusChangeListener(this);
		// Ties the message field to the counter view with a limit of 120.
		InputFormat.monitorWordSum(Get_message(), Get_wordSum(), 120, getActivity());
		// The reply receiver is registered once with the form, before any request can go out.
		registerReceiver();
	}

	@Override
	public void onClick(View v)
	{
		// Plain clicks and the end of the flip animation both go through ClickView.
		ClickView(v);
	}

	/******************************************** 控件点击事件 **********************************************/
	private void ClickView(View v)
	{
		// Any exception is printed and swallowed, so a failing popup or submit leaves the form as
		// it was.
		try
		{
			switch (v.getId())
			{
				case R.id.Register:
					Submit();
					break;
				case R.id.chooseType:
					// The popup is given the type_value view, which is where Submit later reads
					// the chosen label.
					new TypeChoosePopWindow(getActivity(), Get_chooseType(), Get_type_value()).showWindow(v);
					break;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void Submit()
	{
		// Without a chosen type, a toast is shown and nothing is sent.
		if(StringUtil.isEmpty(Get_type_value().getText().toString()))
		{
			ShowMessage.showToast("请选留言类型", getActivity(), false);
			return;
		}
		// The FormEditText's own rules decide validity; a false result stops the submit.
		if (!Get_message().testValidity())
		{
			return;
		}
		// The labels for complaint, consultation and expert Q&A map to 0, 1 and 2; any other label
		// keeps -1.
		int type = -1;
		if (Get_type_value().getText().toString().trim().equals("投诉"))
		{
			type = 0;
		}
		else if (Get_type_value().getText().toString().trim().equals("咨询"))
		{
			type = 1;
		}
		else if (Get_type_value().getText().toString().trim().equals("专家答疑"))
		{
			type = 2;
		}
		ConsultRequest request = Util.getRequest(ConsultRequest.class);
		request.Coment = Get_message().getText().toString();
		request.ComentType = type;
		// The calling package passed here matches the suffix on the receiver's actions, so the
		// reply reaches mReceiver.
		NetServiceCenter.ConsultRequest(getActivity(), request, null, getActivity().getCallingPackage());
	}

	private RelativeLayout Get_chooseType()
	{
		return (RelativeLayout) view.findViewById(R.id.chooseType);
	}

	private TextView Get_type_value()
	{
		return (TextView) view.findViewById(R.id.type_value);
	}

	private FormEditText Get_message()
	{
		return (FormEditText) view.findViewById(R.id.message);
	}

	private TextView Get_wordSum()
	{
		return (TextView) view.findViewById(R.id.wordSum);
	}

	/**
	 * Starts the flip, then sets a 500 ms decelerating animation with X, Y and Z rotation off and
	 * rotation reversed. The submit waits for onFlipEnd.
	 */
	@Override
	public void onClick(FlipImageView view)
	{
		view.toggleFlip();
		view.setInterpolator(new DecelerateInterpolator());
		view.setDuration(500);
		view.setRotationXEnabled(false);
		view.setRotationYEnabled(false);
		view.setRotationZEnabled(false);
		view.setRotationReversed(true);
	}

	@Override
	public void onFlipStart(FlipImageView view)
	{
	}

	@Override
	public void onFlipEnd(FlipImageView view)
	{
		// The flip view's id is Register, so Submit runs only once the animation has finished.
		ClickView(view);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Gaining focus draws the divider 3 px high in #3f51b5; losing focus restores it to 1 px
		// in #CCCCCC. The margins are converted from dp.
		if (hasFocus)
		{
			// A car_owner field sits two RelativeLayouts deep, and its divider is the second child
			// of the grandparent's third child. Any other field's divider is the third child of
			// its LinearLayout parent.
			if (v.getId() == R.id.car_owner)
			{
				RelativeLayout rel1 = (RelativeLayout) v.getParent();
				RelativeLayout rel2 = (RelativeLayout) rel1.getParent();
				RelativeLayout rel3 = (RelativeLayout) rel2.getChildAt(2);
				View view = rel3.getChildAt(1);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 3);
				params.topMargin = ViewHelper.dip2px(getActivity(), 10);
				params.leftMargin = ViewHelper.dip2px(getActivity(), 7);
				params.rightMargin = ViewHelper.dip2px(getActivity(), 4);
				// The divider stays left of Linear1 and at the top of its RelativeLayout.
				params.addRule(RelativeLayout.LEFT_OF, R.id.Linear1);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				view.setBackgroundColor(Color.parseColor("#3f51b5"));
				view.setLayoutParams(params);
			}
			else
			{
				LinearLayout linear = (LinearLayout) v.getParent();
				View view = linear.getChildAt(2);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3);
				params.topMargin = ViewHelper.dip2px(getActivity(), 10);
				params.leftMargin = ViewHelper.dip2px(getActivity(), 4);
				params.rightMargin = ViewHelper.dip2px(getActivity(), 4);
				view.setBackgroundColor(Color.parseColor("#3f51b5"));
				view.setLayoutParams(params);
			}
		}
		else
		{
			if (v.getId() == R.id.car_owner)
			{
				RelativeLayout rel1 = (RelativeLayout) v.getParent();
				RelativeLayout rel2 = (RelativeLayout) rel1.getParent();
				RelativeLayout rel3 = (RelativeLayout) rel2.getChildAt(2);
				View view = rel3.getChildAt(1);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
				params.topMargin = ViewHelper.dip2px(getActivity(), 10);
				params.leftMargin = ViewHelper.dip2px(getActivity(), 7);
				params.rightMargin = ViewHelper.dip2px(getActivity(), 4);
				params.addRule(RelativeLayout.LEFT_OF, R.id.Linear1);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				view.setBackgroundColor(Color.parseColor("#CCCCCC"));
				view.setLayoutParams(params);
			}
			else
			{
				LinearLayout linear = (LinearLayout) v.getParent();
				View view = linear.getChildAt(2);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
				params.topMargin = ViewHelper.dip2px(getActivity(), 10);
				params.leftMargin = ViewHelper.dip2px(getActivity(), 4);
				params.rightMargin = ViewHelper.dip2px(getActivity(), 4);
				view.setBackgroundColor(Color.parseColor("#CCCCCC"));
				view.setLayoutParams(params);
			}
		}
	}

	/******************************************** 服务器监听 **********************************************/
	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<ConsultResponse>()
	{
		@Override
		public void onComplet(ConsultResponse data)
		{
			// A null reply is ignored.
			if (data != null)
			{
				if (data.StatusCode != OpResultCode.SUCCESS)
				{
					Util.handlerFailResponse(data);
				}
				else
				{
					// On success, a toast is shown, then the host is cast to ActivityOnline and
					// switched to page index 1.
					ShowMessage.showToast("留言成功！", getActivity(),true);
					((ActivityOnline)getActivity()).GoToThe(1);
				}
			}
		}

		@Override
		public void onError(TxException error)
		{
			Util.handlerTxException(error);
		}
	};

	private void registerReceiver()
	{
		IntentFilter myIntentFilter = new IntentFilter();
		// The action names carry the same package suffix that Submit sends with its request.
		myIntentFilter.addAction(Util.getCompletAction(ConsultResponse.class) + "_" + getActivity().getCallingPackage());
		myIntentFilter.addAction(Util.getErrorAction(ConsultResponse.class) + "_" + getActivity().getCallingPackage());
		getActivity().registerReceiver(mReceiver, myIntentFilter);
	}
}
