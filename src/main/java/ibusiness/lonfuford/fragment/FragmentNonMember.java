/*
 * Shows membership card information, with a gold entry and a silver entry that each open
 * ActivityNonMember. On creation it inflates the layout, registers the card-info receiver, sends
 * the card-info request and then renders the card info and user info already stored, so the screen
 * is filled before any reply arrives. A successful reply is copied into a CardInfo, saved through
 * the DAO and rendered again. A failure whose message equals the disconnected-network text falls
 * back to the stored copy.
 */
package ibusiness.lonfuford.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.activity.ActivityNonMember;
import ibusiness.lonfuford.common.BaseFragment;
import ibusiness.lonfuford.net.GetCardInfoRequest;
import ibusiness.lonfuford.net.GetCardInfoResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.model.CardInfo;
import t3.model.Userinfo;

public class FragmentNonMember extends BaseFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_non_member, null);
		init();
		return view;
	}

	private void init()
	{
		// The receiver is registered before the request goes out so that a fast reply is not
		// missed. Its action names end with the same calling-package value that is passed as the
		// last argument of the request.
		registerReceiver();
		GetCardInfoRequest request = Util.getRequest(GetCardInfoRequest.class);
		NetServiceCenter.GetCardInfoRequest(getActivity(), request, null, getActivity().getCallingPackage());
		Get_rel_gold().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.putExtra("barTitle", "金卡会员");
				// The card extra is 1 for the gold entry and 2 for the silver entry below.
				// Together with barTitle, it is the only data this click passes to
				// ActivityNonMember.
				intent.putExtra("card", 1);
				intent.setClass(getActivity(), ActivityNonMember.class);
				getActivity().startActivity(intent);
			}
		});
		Get_rel_silver().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.putExtra("barTitle", "银卡会员");
				intent.putExtra("card", 2);
				intent.setClass(getActivity(), ActivityNonMember.class);
				getActivity().startActivity(intent);
			}
		});
		// Renders the stored copy right away. HaveNet later writes to the same views when a
		// successful reply arrives.
		NoNet();
	}

	private TextView Get_content()
	{
		// Each getter looks its view up again on every call, so it works only after onCreateView
		// has assigned view.
		return (TextView) view.findViewById(R.id.content);
	}

	private RelativeLayout Get_rel_gold()
	{
		return (RelativeLayout) view.findViewById(R.id.rel_gold);
	}

	private RelativeLayout Get_rel_silver()
	{
		return (RelativeLayout) view.findViewById(R.id.rel_silver);
	}

	private TextView Get_shenqing()
	{
		return (TextView) view.findViewById(R.id.shenqing);
	}

	private TextView Get_gold()
	{
		return (TextView) view.findViewById(R.id.gold);
	}

	private TextView Get_sev()
	{
		return (TextView) view.findViewById(R.id.sev);
	}

	private void registerReceiver()
	{
		IntentFilter myIntentFilter = new IntentFilter();
		// An action is built as the response class's complete or error action, then "_", then the
		// calling package. Only a request sent with that same suffix reaches this receiver.
		myIntentFilter.addAction(Util.getCompletAction(GetCardInfoResponse.class) + "_" + getActivity().getCallingPackage());
		myIntentFilter.addAction(Util.getErrorAction(GetCardInfoResponse.class) + "_" + getActivity().getCallingPackage());
		getActivity().registerReceiver(mReceiver, myIntentFilter);
	}

	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<GetCardInfoResponse>()
	{
		@Override
		public void onComplet(GetCardInfoResponse data)
		{
			// A null payload leaves the screen as NoNet already drew it.
			if (data == null)
				return;
			try
			{
				if (data.StatusCode != OpResultCode.SUCCESS)
				{
					Util.handlerFailResponse(data);
					// The status text is the only thing that separates a lost connection from
					// other failures here. A null StatusMessage makes this comparison throw, and
					// the catch below logs it.
					if(data.StatusMessage.equals("网络已断开"))
					{
						NoNet();
					}
				}
				else
				{
					CardInfo info = new CardInfo();
					info.GoldCardImagePath = data.GoldCardImagePath;
					info.GoldCardContent = data.GoldCardContent;
					info.CustomerService = data.CustomerService;
					info.SilverCardImagePath = data.SilverCardImagePath;
					info.SilverCardContent = data.SilverCardContent;
					info.FinallyInputDate = data.FinallyInputDate;
					info.GoldCardCouponName = data.GoldCardCouponName;
					info.GoldCardCouponInstructions = data.GoldCardCouponInstructions;
					info.SilverCardCouponName = data.SilverCardCouponName;
					info.SilverCardCouponInstructions = data.SilverCardCouponInstructions;
					info.SilverCardApplicationContent = data.SilverCardApplicationContent;
					info.GoldCardApplicationContent = data.GoldCardApplicationContent;
					info.GoldCardCouponPath = data.GoldCardCouponPath;
					info.SilverCardCouponPath = data.SilverCardCouponPath;
					// The record is saved before it is shown, so a later failed refresh that
					// reaches NoNet renders this copy.
					info.Save(Util.getDao());
					HaveNet(info);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void onError(TxException error)
		{
			Util.handlerTxException(error);
			// Same text test as the failure branch above, applied to the exception message.
			if(error.getMessage().equals("网络已断开"))
			{
				NoNet();
			}
		}

	};

	private void NoNet()
	{
		try
		{
			Userinfo userinfo=Util.getDao().getUserinfo();
			// A non-zero CardType swaps the prompt and both card captions for the already-applied
			// wording. At zero, the layout's own texts stay.
			if(userinfo.CardType!=0)
			{
				Get_shenqing().setText("你已经申请本店会员咯！");
				Get_gold().setText("金卡介绍");
				Get_sev().setText("银卡介绍");
			}
			CardInfo info = Util.getDao().QueryCardInfo();
			// The service text is parsed as HTML. An empty value leaves the content view
			// untouched. If nothing is stored yet, the resulting exception is only logged.
			if(!StringUtil.isEmpty(info.CustomerService))
			{
				Get_content().setText(Html.fromHtml(info.CustomerService));
			}


		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Does the same as NoNet, but takes the customer-service text from the reply's fresh CardInfo
	 * instead of querying the DAO again.
	 */
	private void HaveNet(CardInfo info)
	{
		try
		{
			Userinfo userinfo=Util.getDao().getUserinfo();
			if(userinfo.CardType!=0)
			{
				Get_shenqing().setText("你已经申请本店会员咯！");
				Get_gold().setText("金卡介绍");
				Get_sev().setText("银卡介绍");
			}
			if(!StringUtil.isEmpty(info.CustomerService))
			{
				Get_content().setText(Html.fromHtml(info.CustomerService));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
