/*
 * Lets the user change their password through a three-field form and a flip-animated submit
 * button. The form is built only by init, reached from IsMobileNet or IsWifiNet; NoInternet shows
 * a no-wifi layout instead. A tap starts a waiting indicator and a flip. When the flip ends,
 * Submit validates the fields and sends a ChangePasswordRequest tagged with this activity's local
 * class name. The reply arrives as a broadcast whose action carries the same suffix, and mReceiver
 * clears the waiting state, then reports a failure or saves the returned user info and closes the
 * screen.
 */
package ibusiness.lonfuford.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.edittextform.widget.FormEditText;
import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;
import ibusiness.lonfuford.common.FlipImageView;
import ibusiness.lonfuford.net.ChangePasswordRequest;
import ibusiness.lonfuford.net.ChangePasswordResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.TxException;
import t3.imgwidget.ViewHelper;
import t3.widget.ShowMessage;

public class ActivityEditPassword extends BaseActivity implements
		View.OnClickListener, FlipImageView.OnFlipListener, View.OnFocusChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No layout is set here; init sets it when IsMobileNet or IsWifiNet is called.
		QueryPower();
	}
	
	/**
	 * The layout is set first because the findViewById lookups below only find views in the
	 * current content view.
	 */
	private void init(){
		setContentView(R.layout.activity_edit_password);
		Get_password().setOnFocusChangeListener(this);
		Get_password_again().setOnFocusChangeListener(this);
		Get_password_old().setOnFocusChangeListener(this);
		Get_Submit().setOnFlipListener(this);
		// Once for the screen's life, so a second submit's reply is handled once.
		registerReceiver();
	}
	
	/**
	 * Swaps in the no-wifi layout, without building the form or registering mReceiver.
	 */
	public void NoInternet() {
		setContentView(R.layout.item_nowifi);
		NoWifi();
	}

	public void IsMobileNet() {
		init();
	}

	public void IsWifiNet() {
		init();
	}
	
	/**
	 * Plain click path; a submit normally comes through onFlipEnd, which calls the same ClickView.
	 */
	public void onClick(View v) {
		ClickView(v);
	}

	/**
	 * Only the Submit id does any work; any exception thrown while submitting is printed and
	 * swallowed, so the activity stays open.
	 */
	private void ClickView(View v) {
		try {
			switch (v.getId()) {
			case R.id.Submit:
				Submit();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The fields are checked in order: old, new, then confirm, and the first one that fails stops
	 * the submit. Each early return releases the waiting state begun in onClick(FlipImageView).
	 */
	private void Submit() {
		if (!Get_password_old().testValidity()) {
			Util.releaseWaiting();
			return;
		}
		if (!Get_password().testValidity()) {
			Util.releaseWaiting();
			return;
		}
		if (!Get_password_again().testValidity()) {
			Util.releaseWaiting();
			return;
		}
		// Both new-password fields can pass validation on their own yet differ, so they are
		// compared here and the error is shown on the confirm field.
		if (!Get_password().getText().toString()
				.equals(Get_password_again().getText().toString())) {
			Util.releaseWaiting();
			Get_password_again().setError("两次填写密码不正确");
			return;
		}
		/**
		 * 请求
		 */
		ChangePasswordRequest request = Util
				.getRequest(ChangePasswordRequest.class);
		request.OldPassword = Get_password_old().getText().toString();
		request.NewPassword = Get_password().getText().toString();
		// The local class name is sent as a tag; registerReceiver listens for actions ending in
		// the same name, so the reply is routed back to this screen.
		NetServiceCenter.ChangePasswordRequest(this, request, null,
				getLocalClassName());
	}

	// 密码
	private FormEditText Get_password() {
		return ((FormEditText) findViewById(R.id.password));
	}

	// 密码
	private FormEditText Get_password_again() {
		return ((FormEditText) findViewById(R.id.password_again));
	}

	// 旧密码
	private FormEditText Get_password_old() {
		return ((FormEditText) findViewById(R.id.old_password));
	}

	// 下一步
	private FlipImageView Get_Submit() {
		return ((FlipImageView) findViewById(R.id.Submit));
	}

	/**
	 * The waiting state begun here is released by an early return in Submit or by mReceiver when
	 * the reply arrives.
	 */
	public void onClick(FlipImageView view) {
		Util.beginWaiting();
		view.toggleFlip();
		view.setInterpolator(new DecelerateInterpolator());
		view.setDuration(500);
		view.setRotationXEnabled(false);
		view.setRotationYEnabled(false);
		view.setRotationZEnabled(false);
		view.setRotationReversed(true);
	}

	public void onFlipStart(FlipImageView view) {

	}

	/**
	 * The submit runs only after the flip finishes; the button itself is passed on, so its Submit
	 * id matches in ClickView.
	 */
	public void onFlipEnd(FlipImageView view) {
		ClickView(view);
	}

	/**
	 * Redraws the underline of the field whose focus changed: 3 pixels high in the focus colour on
	 * gaining focus, 1 pixel in grey on losing it. The height is in raw pixels, while the margins
	 * are converted through dip2px.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// The car_owner branch expects nested RelativeLayouts, with the underline as child 1
			// of the third child of the field's grandparent, placed left of Linear1. The casts
			// throw if the view tree has a different shape.
			if (v.getId() == R.id.car_owner) {
				RelativeLayout rel1 = (RelativeLayout) v.getParent();
				RelativeLayout rel2 = (RelativeLayout) rel1.getParent();
				RelativeLayout rel3 = (RelativeLayout) rel2.getChildAt(2);
				View view = rel3.getChildAt(1);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, 3);
				params.setMargins(ViewHelper.dip2px(this, 7), ViewHelper
						.dip2px(this, 10), ViewHelper.dip2px(this, 4), 0);
				params.addRule(RelativeLayout.LEFT_OF, R.id.Linear1);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				view.setBackgroundColor(Color.parseColor("#3f51b5"));
				view.setLayoutParams(params);
			} else {
				// The password, password_again and old_password fields registered in init take
				// this branch, where the underline is the third child of the field's parent
				// LinearLayout.
				LinearLayout linear = (LinearLayout) v.getParent();
				View view = linear.getChildAt(2);
				android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 3);
				params.setMargins(ViewHelper.dip2px(this, 4), ViewHelper
						.dip2px(this, 10), ViewHelper.dip2px(this, 4), 0);
				view.setBackgroundColor(Color.parseColor("#3f51b5"));
				view.setLayoutParams(params);
			}
		} else {
			// Same tree walk as the focused case, putting the underline back to its 1-pixel
			// resting look.
			if (v.getId() == R.id.car_owner) {
					RelativeLayout rel1 = (RelativeLayout) v
							.getParent();
					RelativeLayout rel2 = (RelativeLayout) rel1
							.getParent();
					RelativeLayout rel3 = (RelativeLayout) rel2
							.getChildAt(2);
					View view = rel3.getChildAt(1);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, 1);
					params.setMargins(ViewHelper.dip2px(this, 7), ViewHelper
							.dip2px(this, 10), ViewHelper.dip2px(this, 4), 0);
					params.addRule(RelativeLayout.LEFT_OF, R.id.Linear1);
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					view.setBackgroundColor(Color.parseColor("#CCCCCC"));
					view.setLayoutParams(params);
				} else {
					LinearLayout linear = (LinearLayout) v.getParent();
					View view = linear.getChildAt(2);
					android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					params.setMargins(ViewHelper.dip2px(this, 4), ViewHelper
							.dip2px(this, 10), ViewHelper.dip2px(this, 4), 0);
					view.setBackgroundColor(Color.parseColor("#CCCCCC"));
					view.setLayoutParams(params);
				}
		}
	}

	/**
	 * Each action joins the response type's complete or error action, "_" and the local class
	 * name, matching the tag sent in Submit.
	 */
	private void registerReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Util.getCompletAction(ChangePasswordResponse.class)
				+ "_" + getLocalClassName());
		myIntentFilter.addAction(Util.getErrorAction(ChangePasswordResponse.class) + "_"
				+ getLocalClassName());

		registerReceiver(mReceiver, myIntentFilter);
	}

	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<ChangePasswordResponse>() {
		@Override
		public void onComplet(ChangePasswordResponse data) {
			// Both callbacks release the waiting state first, so the indicator clears whatever the
			// outcome.
			ActivityEditPassword.this.Util.releaseWaiting();
			// A null response only clears the waiting state; the screen stays open with no
			// message.
			if (data != null) {
				// Non-success status codes go to the shared failure handler, and the form stays
				// open for another try.
				if (data.StatusCode != OpResultCode.SUCCESS) {
					ActivityEditPassword.this.Util.handlerFailResponse(data);
				} else {
					ShowMessage.showToast("密码修改成功！", ActivityEditPassword.this,true);
					// Returned user info, when present, is saved through the DAO before the screen
					// finishes.
					if(data.UserInfo != null){
						data.UserInfo.Save(ActivityEditPassword.this.Util.getDao());
					}
					ActivityEditPassword.this.finish();
				}
			}
		}

		@Override
		public void onError(TxException error) {
			// Request errors come here instead of onComplet and go to the shared exception
			// handler.
			ActivityEditPassword.this.Util.releaseWaiting();
			ActivityEditPassword.this.Util.handlerTxException(error);
		}
	};
}
