/*
 * Collects a user name and password, checks both fields, and sends a login request whose reply
 * comes back by broadcast. The form is built only once a mobile or wifi connection is reported. A
 * successful reply saves the user record and the project setting, broadcasts HaveLogin.Refresh so
 * waiting screens update, and closes. The screen also offers a register action and a phone link to
 * after-sale support, colors field underlines by focus, and closes itself when the
 * Reg.CloseThisActivity broadcast arrives.
 */
package ibusiness.lonfuford.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.edittextform.widget.FormEditText;
import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;
import ibusiness.lonfuford.common.FlipImageView;
import ibusiness.lonfuford.net.LoginRequest;
import ibusiness.lonfuford.net.LoginResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.InputFormat;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.imgwidget.ViewHelper;
import t3.model.S4ProjectSetting;
import t3.widget.ShowMessage;

public class ActivityLogin extends BaseActivity implements View.OnClickListener,
		FlipImageView.OnFlipListener, View.OnFocusChangeListener {
	private boolean isFouseChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
	}

	private void init() {
		setContentView(R.layout.activity_login);
		// Login starts from the flip button: onClick begins waiting and flips, and onFlipEnd sends
		// the request.
		Get_Login().setOnFlipListener(this);
		Get_name().setOnFocusChangeListener(this);
		Get_pwd().setOnFocusChangeListener(this);
		InputFormat.convertCapitalize(Get_name());
		Get_find().setText(Html.fromHtml("<u>点击找回</u>"));
		Get_find().setOnClickListener(this);
		// Once for the screen's life, so a second try's reply is handled once.
		registerReceiver();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The register entry uses a custom action view, so clicks come through that view's
		// listener and not through menu item selection.
		MenuItem mnu = menu.add(0, 0, 0, "注册");
		View view = LayoutInflater.from(this).inflate(R.layout.item_action_map,
				null);
		((ImageView) view.findViewById(R.id.icon)).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.title)).setText("注册");
		mnu.setActionView(view);
		mnu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ActivityLogin.this, ActivityRegister.class);
				startActivity(intent);
			}
		});

		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The flag lets the close receiver register only on the first focus change, whether focus
		// is gained or lost; later calls skip it.
		if (!isFouseChange) {
			regClose();
			isFouseChange = !isFouseChange;
		}
	}

	@Override
	public void onClick(View v) {
		ClickView(v);
	}

	private void ClickView(View v) {
		try {
			// Settings are loaded before the switch, although only the find branch uses them.
			S4ProjectSetting setting = Util.getDao().QueryS4ProjectSetting();
			switch (v.getId()) {
			case R.id.Login:
				// The name is checked before the password; either failure releases the waiting
				// indicator started by the flip and sends nothing.
				if (!Get_name().testValidity()) {
					Util.releaseWaiting();
					return;
				}
				if (!Get_pwd().testValidity()) {
					Util.releaseWaiting();
					return;
				}
				LoginRequest request = Util.getRequest(LoginRequest.class);
				request.UserName = Get_name().getText().toString();
				request.Password = Get_pwd().getText().toString();
				// The reply arrives on actions suffixed with getLocalClassName, which
				// registerReceiver listens for.
				NetServiceCenter.LoginRequest(this, request, null,
						getLocalClassName());
				break;
			case R.id.find:
				// The find link dials the after-sale number directly with ACTION_CALL; an empty
				// number does nothing.
				if (!StringUtil.isEmpty(setting.AfterSaleTel)) {
					Uri uri = Uri.parse("tel:" + setting.AfterSaleTel);
					Intent intent = new Intent(Intent.ACTION_CALL, uri);
					startActivity(intent);
				}

				break;
			}
		} catch (Exception ex) {

		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each field's parent LinearLayout must hold the underline view as its third child (index
		// 2). Both branches give it a 2 px height with 10 dp top and 4 dp side margins and differ
		// only in color: the accent color while focused, grey otherwise.
		if (hasFocus) {
			LinearLayout linear = (LinearLayout) v.getParent();
			View view = linear.getChildAt(2);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 2);
			params.topMargin = ViewHelper.dip2px(this, 10);
			params.leftMargin = ViewHelper.dip2px(this, 4);
			params.rightMargin = ViewHelper.dip2px(this, 4);
			view.setBackgroundColor(Color.parseColor("#3f51b5"));
			view.setLayoutParams(params);
		} else {
			LinearLayout linear = (LinearLayout) v.getParent();
			View view = linear.getChildAt(2);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 2);
			params.topMargin = ViewHelper.dip2px(this, 10);
			params.leftMargin = ViewHelper.dip2px(this, 4);
			params.rightMargin = ViewHelper.dip2px(this, 4);
			view.setBackgroundColor(Color.parseColor("#CCCCCC"));
			view.setLayoutParams(params);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
			// Home releases any waiting indicator so it is not left showing; Util is checked
			// first.
			if (Util != null) {
				Util.releaseWaiting();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private FlipImageView Get_Login() {
		return ((FlipImageView) findViewById(R.id.Login));
	}

	private TextView Get_find() {
		return ((TextView) findViewById(R.id.find));
	}

	private FormEditText Get_name() {
		return ((FormEditText) findViewById(R.id.loginName));
	}

	private FormEditText Get_pwd() {
		return ((FormEditText) findViewById(R.id.loginPwd));
	}

	@Override
	public void onClick(FlipImageView view) {
		Util.beginWaiting("登录中...");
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
		ClickView(view);
	}

	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<LoginResponse>() {
		@Override
		public void onComplet(LoginResponse data) {
			Util.releaseWaiting();
			if (data != null) {
				// Failures go to handlerFailResponse, and the screen stays open for another try.
				if (data.StatusCode != OpResultCode.SUCCESS) {
					Util.handlerFailResponse(data);
					return;
				} else {
					// 登陆完成保存用户数据
					if (data.UserInfo != null) {
						data.UserInfo.Save(Util.getDao());
					}
					if (data.ProjectSetting != null) {
						data.ProjectSetting.Save(Util.getDao());
					}
					Intent intent = new Intent();
					intent.setAction("HaveLogin.Refresh");
					sendBroadcast(intent);
					finish();
				}
			}
		}

		@Override
		public void onError(TxException ex) {
			Util.releaseWaiting();
			Util.handlerTxException(ex);
			// A toast is shown here only for the disconnected-network message; other errors are
			// left to handlerTxException.
			if (ex.getMessage().equals("网络已断开")) {
				ShowMessage.showToast(ex.getMessage(), ActivityLogin.this, false);
			}
		}
	};

	private void registerReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Util.getCompletAction(LoginResponse.class)
				+ "_" + getLocalClassName());
		myIntentFilter.addAction(Util.getErrorAction(LoginResponse.class) + "_"
				+ getLocalClassName());
		// 注册广播
		registerReceiver(mReceiver, myIntentFilter);
	}

	/**
	 * Any component that broadcasts this action closes the login screen once regClose has run.
	 */
	private final String CLOSEACTION = "Reg.CloseThisActivity";

	private void regClose() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(CLOSEACTION);
		registerReceiver(mReceiverClose, filter);
	}

	private BroadcastReceiver mReceiverClose = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(CLOSEACTION)) {
				finish();
			}
		}
	};

	@Override
	public void IsMobileNet() {
		init();
	}

	@Override
	public void IsWifiNet() {
		init();
	}

	@Override
	public void NoInternet() {
		setContentView(R.layout.item_nowifi);
		NoWifi();
	}

}
