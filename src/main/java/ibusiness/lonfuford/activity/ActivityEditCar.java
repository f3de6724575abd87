/*
 * Edits the user's region, email and mobile number and sends them to the server. init prefills the
 * fields from the stored Userinfo and registers a receiver for the reply. Submitting goes through
 * the Register FlipImageView: its click starts the waiting indicator and a flip. When the flip
 * ends, ClickView calls Submit, which validates the fields and sends a SyncProfileRequest tagged
 * with this activity's local class name. On success the receiver saves the returned user,
 * broadcasts a refresh and closes the page.
 */
package ibusiness.lonfuford.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edittextform.widget.FormEditText;
import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;
import ibusiness.lonfuford.common.FlipImageView;
import ibusiness.lonfuford.net.NetServiceCenter;
import ibusiness.lonfuford.net.SyncProfileRequest;
import ibusiness.lonfuford.net.SyncProfileResponse;
import ibusiness.lonfuford.widget.AreaChoosePopWindow;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.imgwidget.ViewHelper;
import t3.model.Userinfo;
import t3.widget.ShowMessage;

public class ActivityEditCar extends BaseActivity implements View.OnClickListener,
		FlipImageView.OnFlipListener, View.OnFocusChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();

	}

	private void init() {
		setContentView(R.layout.activity_edit_car);
		Get_chooseArea().setOnClickListener(this);
		FlipImageView button = (FlipImageView) this
				.findViewById(R.id.Register);
		button.setOnFlipListener(this);
		Get_email().setOnFocusChangeListener(this);
		Get_phone().setOnFocusChangeListener(this);
		// Only non-empty stored values are copied in; a missing Userinfo leaves every field as the
		// layout defines it.
		Userinfo info = Util.getDao().getUserinfo();
		if (info != null) {
			if (!StringUtil.isEmpty(info.Mobile)) {
				Get_phone().setText(info.Mobile);
			}
			if (!StringUtil.isEmpty(info.Region)) {
				Get_area_value().setText(info.Region);
			}
			if (!StringUtil.isEmpty(info.Email)) {
				Get_email().setText(info.Email);
			}
		}
		// Once for the screen's life, so a second submit's reply is handled once.
		registerReceiver();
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

	@Override
	public void onClick(View v) {
		ClickView(v);
	}

	private void ClickView(View v) {
		try {
			switch (v.getId()) {
			case R.id.Register:
				Submit();
				break;
			// The area row is the only view wired to the plain click listener. The popup is given
			// the row and the area text view, and Submit later reads the region from that same
			// text view.
			case R.id.chooseArea:
				new AreaChoosePopWindow(this, Get_chooseArea(),
						Get_area_value()).showWindow(v);
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void Submit() {
		if (StringUtil.isEmpty(Get_area_value().getText().toString())) {
			Util.releaseWaiting();
			ShowMessage.showToast("请选择所在地", this, false);
			return;
		}
		// Email is optional and is validated only when something is typed. The phone number must
		// always pass its FormEditText check.
		if (!StringUtil.isEmpty(Get_email().getText().toString())) {
			if (!Get_email().testValidity()) {
				Util.releaseWaiting();
				return;
			}
		}
		if (!Get_phone().testValidity()) {
			Util.releaseWaiting();
			return;
		}
		SyncProfileRequest syncProfileRequest = Util
				.getRequest(SyncProfileRequest.class);
		syncProfileRequest.Region = Get_area_value().getText().toString();
		syncProfileRequest.Email = Get_email().getText().toString();
		syncProfileRequest.Mobile = Get_phone().getText().toString();
		// The last argument tags the request with the local class name. registerReceiver appends
		// the same name to the complete and error actions, so this screen's receiver picks up the
		// reply.
		NetServiceCenter.SyncProfileRequest(this, syncProfileRequest, null,
				this.getLocalClassName());
	}

	private RelativeLayout Get_chooseArea() {
		return ((RelativeLayout) findViewById(R.id.chooseArea));
	}

	private TextView Get_area_value() {
		return ((TextView) findViewById(R.id.area_value));
	}

	private FormEditText Get_email() {
		return ((FormEditText) findViewById(R.id.email));
	}

	private FormEditText Get_phone() {
		return ((FormEditText) findViewById(R.id.phone));
	}

	@Override
	public void onClick(FlipImageView view) {
		// Waiting begins before any validation runs. Submit releases it on each failed check, and
		// the receiver releases it on each reply or error.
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

	/**
	 * Submission waits until the flip animation finishes. The flip view itself is passed to
	 * ClickView, where its Register id routes to Submit.
	 */
	@Override
	public void onFlipEnd(FlipImageView view) {
		ClickView(view);
	}

	/**
	 * On focus a field's underline becomes 3 px tall and coloured; on blur it returns to 1 px and
	 * grey. The margins are converted from dp, but the heights are raw pixels.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// For car_owner the underline is the second child of the third child of the field's
			// grandparent, placed left of Linear1 at the top. The index walk depends on that exact
			// layout order.
			if (v.getId() == R.id.car_owner) {
				RelativeLayout rel1 = (RelativeLayout) v.getParent();
				RelativeLayout rel2 = (RelativeLayout) rel1.getParent();
				RelativeLayout rel3 = (RelativeLayout) rel2.getChildAt(2);
				View view = rel3.getChildAt(1);
				RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT, 3);
				cardParams.topMargin = ViewHelper.dip2px(this, 10);
				cardParams.leftMargin = ViewHelper.dip2px(this, 7);
				cardParams.rightMargin = ViewHelper.dip2px(this, 4);
				cardParams.addRule(RelativeLayout.LEFT_OF, R.id.Linear1);
				cardParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				view.setBackgroundColor(Color.parseColor("#3f51b5"));
				view.setLayoutParams(cardParams);
			} else {
				// For other fields the underline is the third child of their LinearLayout parent.
				LinearLayout linear = (LinearLayout) v.getParent();

				View view = linear.getChildAt(2);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT, 3);
				layoutParams.topMargin = ViewHelper.dip2px(this, 10);
				layoutParams.leftMargin = ViewHelper.dip2px(this, 4);
				layoutParams.rightMargin = ViewHelper.dip2px(this, 4);
				view.setBackgroundColor(Color.parseColor("#3f51b5"));
				view.setLayoutParams(layoutParams);
			}
		} else {
			if (v.getId() == R.id.car_owner) {
				RelativeLayout rel1 = (RelativeLayout) v.getParent();
				RelativeLayout rel2 = (RelativeLayout) rel1.getParent();
				RelativeLayout rel3 = (RelativeLayout) rel2.getChildAt(2);
				View view = rel3.getChildAt(1);
				RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
				cardParams.topMargin = ViewHelper.dip2px(this, 10);
				cardParams.leftMargin = ViewHelper.dip2px(this, 7);
				cardParams.rightMargin = ViewHelper.dip2px(this, 4);
				cardParams.addRule(RelativeLayout.LEFT_OF, R.id.Linear1);
				cardParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				view.setBackgroundColor(Color.parseColor("#CCCCCC"));
				view.setLayoutParams(cardParams);
			} else {
				LinearLayout linear = (LinearLayout) v.getParent();

				View view = linear.getChildAt(2);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
				layoutParams.topMargin = ViewHelper.dip2px(this, 10);
				layoutParams.leftMargin = ViewHelper.dip2px(this, 4);
				layoutParams.rightMargin = ViewHelper.dip2px(this, 4);
				view.setBackgroundColor(Color.parseColor("#CCCCCC"));
				view.setLayoutParams(layoutParams);
			}
		}
	}

	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<SyncProfileResponse>() {

		@Override
		public void onComplet(SyncProfileResponse data) {
			Util.releaseWaiting();
			// A null response only releases the indicator. A non-success status goes to
			// handlerFailResponse, and the page stays open for another try.
			if (data != null) {
				if (data.StatusCode != OpResultCode.SUCCESS) {
					Util.handlerFailResponse(data);
				} else {
					ShowMessage.showToast("资料修改成功！", ActivityEditCar.this, true);
					if (data.UserInfo != null) {
						// The returned user is saved so later reads of Userinfo see the new
						// values. The HaveLogin.Refresh broadcast then reaches listeners for that
						// action before the page finishes.
						data.UserInfo.Save(Util.getDao());
					}
					Intent intent = new Intent();
					intent.setAction("HaveLogin.Refresh");
					sendBroadcast(intent);
					finish();
				}
			}
		}

		@Override
		public void onError(TxException error) {
			Util.releaseWaiting();
			Util.handlerTxException(error);
		}
	};

	private void registerReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter
				.addAction(Util.getCompletAction(SyncProfileResponse.class)
						+ "_" + this.getLocalClassName());
		myIntentFilter.addAction(Util.getErrorAction(SyncProfileResponse.class)
				+ "_" + this.getLocalClassName());
		this.registerReceiver(mReceiver, myIntentFilter);
	}
}
