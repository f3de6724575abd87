/*
 * Shows one mall product passed in by the caller and lets the user exchange points for it. The
 * layout is built only once a mobile or wifi connection is reported, and haveLogin then switches
 * between a login prompt and the user's point balance. Tapping Enter flips the button, and when
 * the flip ends the exchange request is sent; its reply comes back on broadcast actions tagged
 * with this class's local name. On success a dialog offers exchange history, and the user record
 * is fetched again so the shown balance updates. A HaveLogin.Refresh broadcast from the login
 * screen re-runs haveLogin.
 */
package ibusiness.lonfuford.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;
import ibusiness.lonfuford.common.FlipImageView;
import ibusiness.lonfuford.net.ExchangeRequest;
import ibusiness.lonfuford.net.ExchangeResponse;
import ibusiness.lonfuford.net.GetUserInfoRequest;
import ibusiness.lonfuford.net.GetUserInfoResponse;
import ibusiness.lonfuford.net.NetServiceCenter;
import ibusiness.lonfuford.widget.MessageAlertDialog;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.imgwidget.NetImageContainerView;
import t3.imgwidget.ViewHelper;
import t3.model.Product;
import t3.model.Userinfo;
import t3.widget.ShowMessage;

public class ActivityIntegralMallDetails extends BaseActivity implements
		FlipImageView.OnFlipListener, BaseActivity.JudgeLoginFace,MessageAlertDialog.MessageClick {
	private Product mdata;
	private Userinfo userinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
	}

	@Override
	public void NoInternet() {
		setContentView(R.layout.item_nowifi);
		NoWifi();
	}

	@Override
	public void IsMobileNet() {
		init();
	}

	@Override
	public void IsWifiNet() {
		init();
	}

	private void init() {
		setContentView(R.layout.activity_integral_mall_details);
		// The caller must put a Product under the Product extra; every later field read assumes it
		// is non-null.
		mdata = (Product) this.getIntent().getSerializableExtra("Product");
		int winW = ViewHelper.getWindowWidth(this);
		// The image is sized to the full window width and center-cropped to fill it.
		Get_RoundAngle().setImageWidth(winW);
		Get_RoundAngle().setUrl(mdata.ImagePath);
		Get_RoundAngle().setScaleType(ImageView.ScaleType.CENTER_CROP);
		Get_RoundAngle().load();
		if (!StringUtil.isEmpty(mdata.ProductDescription)) {
			// The description is treated as HTML markup; an empty one leaves the layout's default
			// text.
			Get_content().setText(Html.fromHtml(mdata.ProductDescription));
		}
		if (!StringUtil.isEmpty(mdata.Name)) {
			Get_title().setText(mdata.Name);
		}
		Get_score().setText(mdata.Point + "积分");
		// Login state is applied before the receivers are registered; all three registrations
		// happen on each init call.
		haveLogin();
		addLoginBroad();
		registerReceiver();
	}

	private void haveLogin() {
		// Read fresh from the local store on every call, so running this again after login or
		// after a user-info refresh picks up the new session and points.
		userinfo = Util.getDao().getUserinfo();
		FlipImageView enter = (FlipImageView) findViewById(R.id.Enter);
		View view = (View) enter.getParent();
		// Logged-out users get no points row and do get the login prompt; the Enter button is
		// shown either way, and its handler checks the session again at flip end.
		if (StringUtil.isEmpty(userinfo.SessionKey)) {// 未登陆
			Get_rel_myscore().setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
			enter.setOnFlipListener(this);
			setJudgeLogin(this);
			JudgeLoginPop(true, "登录后即可使用完整功能", "登录");
		} else {
			// 我的积分
			Get_myscore().setText("我的积分：" + userinfo.AccountIntegral);
			Get_rel_myscore().setVisibility(View.VISIBLE);
			enter.setOnFlipListener(this);
			view.setVisibility(View.VISIBLE);

		}
	}

	private TextView Get_content() {
		return (TextView) findViewById(R.id.content);
	}

	private NetImageContainerView Get_RoundAngle() {
		return (NetImageContainerView) findViewById(R.id.RoundAngle);
	}

	private TextView Get_title() {
		return (TextView) findViewById(R.id.title);
	}

	private TextView Get_score() {
		return (TextView) findViewById(R.id.score);
	}

	private TextView Get_myscore() {
		return (TextView) findViewById(R.id.myscore);
	}

	private LinearLayout Get_rel_myscore() {
		return (LinearLayout) findViewById(R.id.rel_myscore);
	}

	@Override
	public void onClick(FlipImageView view) {
		// The waiting indicator started here is released by ClickView when the user is not logged
		// in, or by mReceiver when the exchange reply or error arrives.
		Util.beginWaiting();
		view.toggleFlip();
		view.setInterpolator(new DecelerateInterpolator());
		view.setDuration(500);
		view.setRotationXEnabled(false);
		view.setRotationYEnabled(false);
		view.setRotationZEnabled(false);
		view.setRotationReversed(true);
	}

	@Override
	public void onFlipStart(FlipImageView view) {

	}

	@Override
	public void onFlipEnd(FlipImageView view) {
		// The exchange runs only after the flip animation ends, not on the tap itself.
		ClickView(view);
	}

	private void ClickView(View v) {
		// Reloaded because the user may have logged in since haveLogin last ran.
		userinfo = Util.getDao().getUserinfo();
		switch (v.getId()) {
		case R.id.Enter: {
			if (StringUtil.isEmpty(userinfo.SessionKey)) {// 未登陆
				Util.releaseWaiting();
				Intent intent = new Intent();
				intent.setClass(this, ActivityLogin.class);
				this.startActivity(intent);
			} else {
				// 请求兑换接口
				ExchangeRequest request = Util
						.getRequest(ExchangeRequest.class);
				request.ProductId = mdata.ProductId;
				// Tagging the request with getLocalClassName makes the reply come back on the
				// suffixed actions that registerReceiver listens for.
				NetServiceCenter.ExchangeRequest(this, request, null,
						getLocalClassName());
			}
		}
		}
	}

	@Override
	public void JudgeLoginYes() {
		Intent intent = new Intent();
		intent.setClass(this, ActivityLogin.class);
		this.startActivity(intent);
	}

	private BroadcastReceiver mInVisibleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("HaveLogin.Refresh")) {
				// Sent by ActivityLogin after a successful login; the prompt view is hidden and
				// haveLogin shows the points row. If judgeLogin is not in the layout, nothing
				// changes.
				LinearLayout judgeLogin = (LinearLayout) findViewById(R.id.judgeLogin);
				if (judgeLogin != null) {
					judgeLogin.setVisibility(View.GONE);
					haveLogin();
				}
			}
		}
	};

	private void addLoginBroad() {
		IntentFilter refreshFilter = new IntentFilter(); // 创建IntentFilter对象
		refreshFilter.addAction("HaveLogin.Refresh");
		// 注册Broadcast Receiver
		registerReceiver(mInVisibleReceiver, refreshFilter);
	}

	private void registerReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Each action name is the response's complete or error action plus an underscore and this
		// class's local name, matching the tag passed to NetServiceCenter.
		myIntentFilter.addAction(Util.getCompletAction(ExchangeResponse.class)
				+ "_" + getLocalClassName());
		myIntentFilter.addAction(Util.getErrorAction(ExchangeResponse.class)
				+ "_" + getLocalClassName());
		// 注册广播
		registerReceiver(mReceiver, myIntentFilter);

		IntentFilter myIntentFilter2 = new IntentFilter();
		myIntentFilter2.addAction(Util
				.getCompletAction(GetUserInfoResponse.class)
				+ "_"
				+ getLocalClassName());
		myIntentFilter2.addAction(Util
				.getErrorAction(GetUserInfoResponse.class)
				+ "_"
				+ getLocalClassName());
		// 注册广播
		registerReceiver(mReceiverUser, myIntentFilter2);
	}

	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<ExchangeResponse>() {
		@Override
		public void onComplet(ExchangeResponse data) {
			Util.releaseWaiting();
			if (data != null) {
				// A non-success status shows the server's message and keeps the screen open; a
				// null reply only releases the waiting indicator.
				if (data.StatusCode != OpResultCode.SUCCESS) {
					ShowMessage.showToast(data.StatusMessage, ActivityIntegralMallDetails.this,
							false);
					return;
				} else {
					MessageAlertDialog dialog = new MessageAlertDialog(ActivityIntegralMallDetails.this);
					dialog.set_temp(ActivityIntegralMallDetails.this);
					dialog.setTitle("商品兑换成功");
					if (!StringUtil.isEmpty(mdata.Name)) {
						dialog.setContent("您已成功兑换“" + mdata.Name + "”商品，我们会在2~3工作日内处理！");
						
					}else{
						dialog.setContent("您已成功兑换，我们会在2~3工作日内处理！");
					}
					dialog.setLookText("确定");
					dialog.setCancelText("历史兑换");
					// Confirm maps to YesClick, which does nothing further; the history button
					// maps to NoClick.
					dialog.PromptInternet();
					// 刷新用户信息
					GetUserInfoRequest request = Util
							.getRequest(GetUserInfoRequest.class);
					NetServiceCenter.GetUserInfoRequest(
							ActivityIntegralMallDetails.this, request, null,
							getLocalClassName());
				}
			}
		}

		@Override
		public void onError(TxException ex) {
			Util.releaseWaiting();
			ShowMessage.showToast("兑换失败！", ActivityIntegralMallDetails.this, false);
		}
	};

	private BroadcastReceiver mReceiverUser = new GenericRemoteBroadcastReceiver<GetUserInfoResponse>() {
		@Override
		public void onComplet(GetUserInfoResponse data) {
			if (data != null) {
				if (data.StatusCode == OpResultCode.SUCCESS) {
					if (data.UserInfo != null) {
						// Saving first lets haveLogin read the new AccountIntegral from the store,
						// so the points line shows the updated figure.
						data.UserInfo.Save(Util.getDao());
						haveLogin();
					}
				}
			}
		}

		@Override
		public void onError(TxException ex) {

		}
	};

	@Override
	public void YesClick() {
		
		
	}

	@Override
	public void NoClick() {
		// Asks ActivityIntegralMall, if it is running, to switch to its notes page, then closes
		// this screen so that page is visible.
		Intent intent = new Intent();
		intent.setAction("Exchange.Refresh");
		sendBroadcast(intent);
		finish();
	}
}
