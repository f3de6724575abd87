/*
 * Shows the user's membership card: card name, service text and card image chosen by customer
 * level, plus balance, card number and points. init registers the reply receiver and then sends a
 * GetCardInfoRequest. On success the receiver saves the card data through the DAO and shows it
 * with HaveNet. When the failure message or the error message is the network-disconnected text,
 * NoNet shows the last saved card instead. Both display paths take level, balance, card number and
 * points from the stored Userinfo.
 */
package ibusiness.lonfuford.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseFragment;
import ibusiness.lonfuford.net.GetCardInfoRequest;
import ibusiness.lonfuford.net.GetCardInfoResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.imgwidget.NetImageContainerView;
import t3.imgwidget.ViewHelper;
import t3.model.CardInfo;
import t3.model.S4ProjectSetting;
import t3.model.Userinfo;

public class FragmentMemberService extends BaseFragment
{
	/**
	 * The inflated root; every Get_ lookup searches it, so it must be set before any of them runs.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_member_service, null);
		init();
		return view;
	}

	private void init()
	{
		// The receiver is registered before the request goes out, so the reply cannot arrive
		// before anything is listening for it.
		registerReceiver();
		GetCardInfoRequest request = Util.getRequest(GetCardInfoRequest.class);
		// The calling package passed here is the same value appended to the receiver's actions,
		// which routes the reply to this fragment's receiver.
		NetServiceCenter.GetCardInfoRequest(getActivity(), request, null, getActivity().getCallingPackage());
	}

	/**
	 * The Get_ helpers look the view up by id on each call instead of caching it.
	 */
	private NetImageContainerView Get_RoundAngle()
	{
		return (NetImageContainerView) view.findViewById(R.id.RoundAngle);
	}

	private TextView Get_card_name()
	{
		return (TextView) view.findViewById(R.id.card_name);
	}

	private TextView Get_card_no()
	{
		return (TextView) view.findViewById(R.id.card_no);
	}

	private TextView Get_card_money()
	{
		return (TextView) view.findViewById(R.id.card_money);
	}

	private TextView Get_card_integral()
	{
		return (TextView) view.findViewById(R.id.card_integral);
	}

	private TextView Get_card_service()
	{
		return (TextView) view.findViewById(R.id.card_service);
	}
	
	@SuppressWarnings("unused")
	private TextView Get_car_time()
	{
		return (TextView) view.findViewById(R.id.car_time);
	}
	
	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<GetCardInfoResponse>()
	{
		@Override
		public void onComplet(GetCardInfoResponse data)
		{
			// A null reply is ignored, and nothing on screen changes.
			if (data != null)
			{
				// On failure, the generic handler runs first. Only the network-disconnected
				// message falls back to the saved card; other failures leave the screen as laid
				// out.
				if (data.StatusCode != OpResultCode.SUCCESS)
				{
					Util.handlerFailResponse(data);
					if(data.StatusMessage.equals("网络已断开"))
					{
						NoNet();
					}
				}
				else
				{
					// Every field is copied, as Save rewrites the whole row. Saving them lets NoNet
					// show the same card later without a connection.
					CardInfo info=new CardInfo();
					info.GoldCardImagePath=data.GoldCardImagePath;
					info.GoldCardContent=data.GoldCardContent;
					info.CustomerService=data.CustomerService;
					info.SilverCardImagePath=data.SilverCardImagePath;
					info.SilverCardContent=data.SilverCardContent;
					info.FinallyInputDate=data.FinallyInputDate;
					info.GoldCardCouponName=data.GoldCardCouponName;
					info.GoldCardCouponInstructions=data.GoldCardCouponInstructions;
					info.SilverCardCouponName=data.SilverCardCouponName;
					info.SilverCardCouponInstructions=data.SilverCardCouponInstructions;
					info.SilverCardApplicationContent=data.SilverCardApplicationContent;
					info.GoldCardApplicationContent=data.GoldCardApplicationContent;
					info.GoldCardCouponPath=data.GoldCardCouponPath;
					info.SilverCardCouponPath=data.SilverCardCouponPath;
					info.Save(Util.getDao());
					// The freshly built object is shown directly, not read back from the DAO.
					HaveNet(info);
				}
			}
		}

		@Override
		public void onError(TxException error)
		{
			Util.handlerTxException(error);
			// A transport error whose message is the network-disconnected text also falls back to
			// the saved card.
			if(error.getMessage().equals("网络已断开"))
			{
				NoNet();
			}
		}
	};

	private void registerReceiver()
	{
		IntentFilter myIntentFilter = new IntentFilter();
		// Each action is the response class's complete or error action plus "_" and the calling
		// package, matching the suffix sent with the request.
		myIntentFilter.addAction(Util.getCompletAction(GetCardInfoResponse.class) + "_" + getActivity().getCallingPackage());
		myIntentFilter.addAction(Util.getErrorAction(GetCardInfoResponse.class) + "_" + getActivity().getCallingPackage());
		getActivity().registerReceiver(mReceiver, myIntentFilter);
	}
	
	/**
	 * Offline display: the same steps as HaveNet, but the card text and image come from the
	 * CardInfo saved on the last successful reply.
	 */
	private void NoNet()
	{
		S4ProjectSetting setting=Util.getDao().QueryS4ProjectSetting();
		Userinfo userinfo=Util.getDao().getUserinfo();
		CardInfo info=Util.getDao().QueryCardInfo();
		// Level 1 gets the silver card text and image, and level 2 the gold ones. Any other level
		// leaves the name, service text and image as laid out.
		if(userinfo.CustomerLevel == 1)
		{
			// The fixed card label is shown only when the project setting has a non-empty
			// StoreName, although the label does not use it.
			if (!StringUtil.isEmpty(setting.StoreName))
			{
				Get_card_name().setText("银卡");
			}
			if (!StringUtil.isEmpty(info.SilverCardContent))
			{
				// The card content is HTML, so it is rendered through Html.fromHtml rather than
				// set as plain text.
				Get_card_service().setText(Html.fromHtml(info.SilverCardContent));
			}
			loadImg(info.SilverCardImagePath);
		}
		else if(userinfo.CustomerLevel == 2)
	    {
		   if (!StringUtil.isEmpty(setting.StoreName))
		   {
			  Get_card_name().setText("金卡");	   
		   }
		   if (!StringUtil.isEmpty(info.GoldCardContent))
		   {
			   Get_card_service().setText(Html.fromHtml(info.GoldCardContent));
		   }
			loadImg(info.GoldCardImagePath);
	     } 
		// Appending "" turns the value into text before the emptiness check.
		if (!StringUtil.isEmpty(userinfo.RemainingBalance + ""))
		{
		  Get_card_money().setText("余额：" + userinfo.RemainingBalance);
		}
		// Without a card number, the placeholder text for "no card number yet" is shown instead.
		if (!StringUtil.isEmpty(userinfo.Cardno))
		{
		  Get_card_no().setText("卡号：" + userinfo.Cardno);
		}
		else
		{
		  Get_card_no().setText("卡号：暂无卡号");
		}
		if (!StringUtil.isEmpty(userinfo.AccountIntegral + ""))
		{
		  Get_card_integral().setText("积分：" + userinfo.AccountIntegral);
		}
	}
	
	
	/**
	 * Online display: the card text and image come from the object just received, while the user
	 * data still comes from the DAO.
	 */
	private void HaveNet(CardInfo info)
	{
		S4ProjectSetting setting=Util.getDao().QueryS4ProjectSetting();
		Userinfo userinfo=Util.getDao().getUserinfo();
		if(userinfo.CustomerLevel == 1)
		{
			if (!StringUtil.isEmpty(setting.StoreName))
			{
				Get_card_name().setText("银卡");
			}
			if (!StringUtil.isEmpty(info.SilverCardContent))
			{
				Get_card_service().setText(Html.fromHtml(info.SilverCardContent));
			}
			loadImg(info.SilverCardImagePath);
		}
		else if(userinfo.CustomerLevel == 2)
	    {
		   if (!StringUtil.isEmpty(setting.StoreName))
		   {
			  Get_card_name().setText("金卡");	   
		   }
		   if (!StringUtil.isEmpty(info.GoldCardContent))
		   {
			   Get_card_service().setText(Html.fromHtml(info.GoldCardContent));
		   }
			loadImg(info.GoldCardImagePath);
	     } 
		if (!StringUtil.isEmpty(userinfo.RemainingBalance + ""))
		{
		  Get_card_money().setText("余额：" + userinfo.RemainingBalance);
		}
		if (!StringUtil.isEmpty(userinfo.Cardno))
		{
		  Get_card_no().setText("卡号：" + userinfo.Cardno);
		}
		else
		{
		  Get_card_no().setText("卡号：暂无卡号");
		}
		if (!StringUtil.isEmpty(userinfo.AccountIntegral + ""))
		{
		  Get_card_integral().setText("积分：" + userinfo.AccountIntegral);
		}
	}


    /**
     * Sizes the card image to the full window width, center-cropped, then starts loading from the
     * given URL.
     */
    private void  loadImg(String url)
    {
    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		Get_RoundAngle().setLayoutParams(params);
    	// The window width is passed as the image width, so the image is fetched and scaled for
    	// the whole screen width.
    	int winW=ViewHelper.getWindowWidth(getActivity());
		Get_RoundAngle().setImageWidth(winW);
		Get_RoundAngle().setUrl(url);
		Get_RoundAngle().setScaleType(ImageView.ScaleType.CENTER_CROP);
		Get_RoundAngle().load();
    }
}
