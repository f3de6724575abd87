/*
 * Shows the coupon title, HTML description and image for the silver or gold card chosen by the
 * "card" intent extra, and lets a user whose stored CardType is 0 apply to join. onCreate only
 * calls QueryPower; each of NoInternet, IsMobileNet and IsWifiNet runs init first. Offline, the
 * page is filled from the CardInfo saved earlier; online, a GetCardInfo request is sent and its
 * reply is saved, then displayed. Replies arrive as broadcasts whose action is the response type's
 * complete or error action plus "_" and this activity's local class name, and each receiver is
 * registered before its request is sent.
 */
package ibusiness.lonfuford.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;
import ibusiness.lonfuford.net.ApplyForJoinMemberRequest;
import ibusiness.lonfuford.net.ApplyForJoinMemberResponse;
import ibusiness.lonfuford.net.GetCardInfoRequest;
import ibusiness.lonfuford.net.GetCardInfoResponse;
import ibusiness.lonfuford.net.GetSettingRequest;
import ibusiness.lonfuford.net.GetSettingResponse;
import ibusiness.lonfuford.net.NetServiceCenter;
import ibusiness.lonfuford.widget.MessageAlertDialog;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.imgwidget.NetImageContainerView;
import t3.imgwidget.ViewHelper;
import t3.model.CardInfo;
import t3.model.Userinfo;

public class ActivityNonMember extends BaseActivity implements MessageAlertDialog.MessageClick {
	private MessageAlertDialog dialog;
	/**
	 * Set from the intent in init: 2 selects the silver fields, 1 the gold ones; any other value,
	 * including the default 0, changes no text and sets no image URL before load.
	 */
	private int card = 0; // 表示黄金卡或者是白银卡

	// 获取CardInfo
	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<GetCardInfoResponse>() {

		@Override
		public void onComplet(GetCardInfoResponse data) {
			// A null reply is dropped, leaving the layout's default text and image.
			if (data != null) {
				if (data.StatusCode != OpResultCode.SUCCESS) {
					// 处理错误信息
					Util.handlerFailResponse(data);
					// 网络连接已断开
					if ("网络已断开".equals(data.StatusMessage)) {
						// Falls back to the card info saved locally by an earlier successful
						// reply.
						NoNet();
					}
				} else {
					// 保存CardInfo信息
					CardInfo _CardInfo = new CardInfo();
					// Copies every card field from the reply into a fresh CardInfo, so the saved
					// record and the display use the same values.
					_CardInfo.GoldCardImagePath = data.GoldCardImagePath;
					_CardInfo.GoldCardContent = data.GoldCardContent;
					_CardInfo.CustomerService = data.CustomerService;
					_CardInfo.SilverCardImagePath = data.SilverCardImagePath;
					_CardInfo.SilverCardContent = data.SilverCardContent;
					_CardInfo.FinallyInputDate = data.FinallyInputDate;

					_CardInfo.GoldCardCouponName = data.GoldCardCouponName;
					_CardInfo.GoldCardCouponInstructions = data.GoldCardCouponInstructions;
					_CardInfo.SilverCardCouponName = data.SilverCardCouponName;
					_CardInfo.SilverCardCouponInstructions = data.SilverCardCouponInstructions;
					_CardInfo.SilverCardApplicationContent = data.SilverCardApplicationContent;
					_CardInfo.GoldCardApplicationContent = data.GoldCardApplicationContent;

					_CardInfo.GoldCardCouponPath = data.GoldCardCouponPath;
					_CardInfo.SilverCardCouponPath = data.SilverCardCouponPath;

					// Saved before display so that a later offline visit can read the same data in
					// NoNet.
					_CardInfo.Save(Util.getDao());
					HaveNet(_CardInfo);
				}
			}
		}

		@Override
		public void onError(TxException error) {
			// 处理错误信息
			Util.handlerTxException(error);
			// Same fallback as a failed reply, keyed on the exception's message text.
			if ("网络已断开".equals(error.getMessage())) {
				NoNet();
			}
		}
	};

	// 申请加入会员
	private BroadcastReceiver mApplyReceiver = new GenericRemoteBroadcastReceiver<ApplyForJoinMemberResponse>() {

		@Override
		public void onComplet(ApplyForJoinMemberResponse data) {
			// Releases the waiting indicator started by the click handler, on success, failure and
			// error alike.
			Util.releaseWaiting();
			if (data != null) {
				if (data.StatusCode != OpResultCode.SUCCESS) {
					// 处理错误信息
					Util.handlerFailResponse(data);
				} else {
					if (data.UserInfo != null) {
						data.UserInfo.Save(Util.getDao());
					}

					if (data.ProjectSetting != null) {
						data.ProjectSetting.Save(Util.getDao());
					}
					// After a successful application the apply button is hidden for the rest of
					// this screen's life.
					Get_button().setVisibility(View.GONE);
					// 赋值
					dialog.setTitle(data.Title);
					dialog.setContent(data.Content);
					dialog.setLookText("确定");
					dialog.setCancelGone();
					dialog.PromptInternet();
					// Registers the settings receiver and fetches settings again once membership
					// is granted.
					setReceiver();
				}
			}
		}

		@Override
		public void onError(TxException error) {
			Util.releaseWaiting();
			// 处理错误信息
			Util.handlerTxException(error);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_non_member);
		// No views are filled here; all setup waits for the network-state callback.
		QueryPower(); // 判断是否有无网络，wifi网络，移动网络
	}

	// 获取布局RelativeLayout
	private RelativeLayout Get_button() {
		// Each getter calls findViewById on every use rather than caching the view.
		return (RelativeLayout) findViewById(R.id.button);
	}

	// 获取布局TextView(描述)
	private TextView Get_content() {
		return (TextView) findViewById(R.id.content);
	}

	// 获取布局NetImageContainerView(图片)
	private NetImageContainerView Get_RoundAngle() {
		return (NetImageContainerView) findViewById(R.id.RoundAngle);
	}

	// 获取布局TextView(标题)
	private TextView Get_title() {
		return (TextView) findViewById(R.id.title);
	}

	/**
	 * 初始化界面与对话框
	 */

	private void init() {
		// 图片宽度铺满，高度自适应
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		Get_RoundAngle().setLayoutParams(params2);
		// 获取用户的信息
		Userinfo _Userinfo = Util.getDao().getUserinfo();
		// Any nonzero CardType hides the apply button; only CardType 0 registers the apply
		// receiver and click listener.
		if (_Userinfo.CardType != 0) {
			Get_button().setVisibility(View.GONE);
		} else {
			// Registered once, so the reply to a second try (after a failed one) is handled once.
			ApplyReceiver();
			// 申请加入会员
			Get_button().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 设置请求参数
					ApplyForJoinMemberRequest _ApplyForJoinMemberRequest = Util.getRequest(ApplyForJoinMemberRequest.class);
					// Read when clicked, so it holds the value init set from the intent further
					// down.
					_ApplyForJoinMemberRequest.CardType = card;
					// The local class name passed here is the same suffix ApplyReceiver put on its
					// actions, which routes the reply to mApplyReceiver.
					NetServiceCenter.ApplyForJoinMemberRequest(ActivityNonMember.this, _ApplyForJoinMemberRequest, null, getLocalClassName());
					Util.beginWaiting();
				}
			});
		}

		card = getIntent().getIntExtra("card", 0);
		dialog = new MessageAlertDialog(this);
		// Passes this activity, which implements MessageClick, to the dialog.
		dialog.set_temp(this);
	}

	/***
	 * 成为会员的成功提示，点击确定按钮
	 */

	@Override
	public void YesClick() {
	}

	@Override
	public void NoClick() {
	}

	/***
	 * registerReceiver
	 */
	private void registerReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// The action is the response's complete action, "_", then the local class name; it matches
		// the tag given to GetCardInfoRequest in IsMobileNet and IsWifiNet.
		myIntentFilter.addAction(Util.getCompletAction(GetCardInfoResponse.class) + "_" + getLocalClassName());
		myIntentFilter.addAction(Util.getErrorAction(GetCardInfoResponse.class) + "_" + getLocalClassName());
		registerReceiver(mReceiver, myIntentFilter);
	}

	/***
	 * 无网络
	 */
	private void NoNet() {
		// Reads the stored card info instead of a reply; the display steps below match HaveNet.
		CardInfo _CardInfo = Util.getDao().QueryCardInfo();
		// 根据不同的分辨率，改变NetImageContainerView的高度
		int winW = ViewHelper.getWindowWidth(this);
		// The image is sized to the full window width and center-cropped.
		Get_RoundAngle().setImageWidth(winW);
		Get_RoundAngle().setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Each text is set only when non-empty, so an empty stored field keeps the layout's text.
		if (card == 2) {
			if (!StringUtil.isEmpty(_CardInfo.SilverCardCouponInstructions)) {
				Get_content().setText(Html.fromHtml(_CardInfo.SilverCardCouponInstructions));
			}
			if (!StringUtil.isEmpty(_CardInfo.SilverCardCouponName)) {
				Get_title().setText(_CardInfo.SilverCardCouponName);
			}
			Get_RoundAngle().setUrl(_CardInfo.SilverCardCouponPath);
		} else if (card == 1) {
			if (!StringUtil.isEmpty(_CardInfo.GoldCardCouponInstructions)) {
				Get_content().setText(Html.fromHtml(_CardInfo.GoldCardCouponInstructions));
			}
			if (!StringUtil.isEmpty(_CardInfo.GoldCardCouponName)) {
				Get_title().setText(_CardInfo.GoldCardCouponName);
			}
			Get_RoundAngle().setUrl(_CardInfo.GoldCardCouponPath);
		}
		// load runs even when neither branch set a URL.
		Get_RoundAngle().load();
	}

	/***
	 * 有网络
	 */
	private void HaveNet(CardInfo _CardInfo) {
		// 根据不同的分辨率，改变NetImageContainerView的高度
		int winW = ViewHelper.getWindowWidth(this);
		Get_RoundAngle().setImageWidth(winW);
		Get_RoundAngle().setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Same per-card choice as NoNet, fed by the reply just saved.
		if (card == 2) {// 白银卡
			if (!StringUtil.isEmpty(_CardInfo.SilverCardCouponInstructions)) {
				Get_content().setText(Html.fromHtml(_CardInfo.SilverCardCouponInstructions));
			}
			if (!StringUtil.isEmpty(_CardInfo.SilverCardCouponName)) {
				Get_title().setText(_CardInfo.SilverCardCouponName);
			}
			Get_RoundAngle().setUrl(_CardInfo.SilverCardCouponPath);
		} else if (card == 1) {
			if (!StringUtil.isEmpty(_CardInfo.GoldCardCouponInstructions)) {
				Get_content().setText(Html.fromHtml(_CardInfo.GoldCardCouponInstructions));
			}
			if (!StringUtil.isEmpty(_CardInfo.GoldCardCouponName)) {
				Get_title().setText(_CardInfo.GoldCardCouponName);
			}
			Get_RoundAngle().setUrl(_CardInfo.GoldCardCouponPath);
		}
		// Starts fetching the chosen card's coupon image.
		Get_RoundAngle().load();
	}

	/***
	 * 申请加入会员-registerReceiver
	 */
	private void ApplyReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Util.getCompletAction(ApplyForJoinMemberResponse.class) + "_" + getLocalClassName());
		myIntentFilter.addAction(Util.getErrorAction(ApplyForJoinMemberResponse.class) + "_" + getLocalClassName());
		registerReceiver(mApplyReceiver, myIntentFilter);
	}

	@Override
	public void NoInternet() {
		// init must come first, since it sets card, which NoNet reads.
		init();
		NoNet();// 无网络
	}

	@Override
	public void IsMobileNet() {
		init();
		// The receiver is registered before the request so the broadcast reply has somewhere to
		// land.
		registerReceiver();
		// 设置请求参数
		GetCardInfoRequest _GetCardInfoRequest = Util.getRequest(GetCardInfoRequest.class);
		// 发送请求
		NetServiceCenter.GetCardInfoRequest(this, _GetCardInfoRequest, null, getLocalClassName());
	}

	@Override
	public void IsWifiNet() {
		init();
		registerReceiver();
		// 设置请求参数
		GetCardInfoRequest _GetCardInfoRequest = Util.getRequest(GetCardInfoRequest.class);
		// 发送请求
		NetServiceCenter.GetCardInfoRequest(this, _GetCardInfoRequest, null, getLocalClassName());
	}

	/**
	 * Handles the settings fetched after joining: on success it saves ProjectSetting if present;
	 * failures go to the shared handlers.
	 */
	private BroadcastReceiver mSetReceiver = new GenericRemoteBroadcastReceiver<GetSettingResponse>() {

		@Override
		public void onComplet(GetSettingResponse data) {
			if (data != null) {
				if (data.StatusCode != OpResultCode.SUCCESS) {
					// 处理错误信息
					Util.handlerFailResponse(data);
				} else {

					if (data.ProjectSetting != null) {
						data.ProjectSetting.Save(Util.getDao());
					}

				}
			}
		}

		@Override
		public void onError(TxException error) {
			// 处理错误信息
			Util.handlerTxException(error);
		}
	};

	private void setReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Util.getCompletAction(GetSettingResponse.class) + "_" + getLocalClassName());
		myIntentFilter.addAction(Util.getErrorAction(GetSettingResponse.class) + "_" + getLocalClassName());
		// Registered just before GetSettingRequest is sent, with the same class-name suffix as the
		// other receivers.
		registerReceiver(mSetReceiver, myIntentFilter);
		// 设置请求参数
		GetSettingRequest _GetSettingRequest = Util.getRequest(GetSettingRequest.class);
		// 发送请求
		NetServiceCenter.GetSettingRequest(this, _GetSettingRequest, null, getLocalClassName());
	}
}
