/*
 * Displays the user's car and profile details, read through the DAO, under a full-width header
 * image. It also offers three rows: edit car, change password, and log in or log out. onCreateView
 * inflates the layout, and init wires the click listeners, registers the quit-result receiver and
 * calls load. Logging out goes through a confirmation dialog whose YesClick sends a quit request;
 * on success the receiver deletes the stored UserInfo row and finishes the activity. While no
 * session key is stored, load also listens for a login broadcast that reruns load, so the screen
 * refreshes after the user logs in.
 */
package ibusiness.lonfuford.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.activity.ActivityEditCar;
import ibusiness.lonfuford.activity.ActivityEditPassword;
import ibusiness.lonfuford.activity.ActivityLogin;
import ibusiness.lonfuford.activity.ActivityMyCar;
import ibusiness.lonfuford.common.BaseFragment;
import ibusiness.lonfuford.common.Dateutil;
import ibusiness.lonfuford.net.NetServiceCenter;
import ibusiness.lonfuford.net.QuitRequest;
import ibusiness.lonfuford.net.QuitResponse;
import ibusiness.lonfuford.widget.MessageAlertDialog;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.imgwidget.NetImageContainerView;
import t3.imgwidget.ViewHelper;
import t3.model.S4ProjectSetting;
import t3.model.Userinfo;
import t3.widget.ShowMessage;

public class FragmentCarInfo extends BaseFragment implements ActivityMyCar.CarInfoEdit,
		View.OnClickListener, MessageAlertDialog.MessageClick {

	/**
	 * User record from the last load. ClickView and the quit receiver read SessionKey and UserCode
	 * from it, so load must have run before any click is handled.
	 */
	private Userinfo info;
	/**
	 * Tracks whether edit() last scrolled down to the edit section (true) or back to the top
	 * (false).
	 */
	private boolean isEdit = false;
	/**
	 * Fetched only when the user record has no car model image path.
	 */
	private S4ProjectSetting setting;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_car_info, null);
		init();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void init() {
		try {
			// Fill-width, wrap-height params pinned to the parent's top-left corner, so the header
			// image spans the screen width.
			@SuppressWarnings("deprecation")
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			// 设置当前Layout的参数
			Get_RoundAngle().setLayoutParams(params);

			Get_rel_cjgz().setOnClickListener(this);
			Get_rel_ckxl().setOnClickListener(this);
			Get_rel_logout().setOnClickListener(this);

			// Registered once per view creation. The quit result requested from YesClick arrives
			// through this receiver.
			registerReceiver();

			load();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void load() {
		try {
			info = Util.getDao().getUserinfo();
			// The window width is used as the image width so the header fills the screen
			// horizontally, and CENTER_CROP trims any overflow.
			int winW = ViewHelper.getWindowWidth(getActivity());
			
			// The car model image takes priority and the store image is the fallback. If both
			// paths are empty, no image is loaded.
			if(!StringUtil.isEmpty(info.CarModelImagePath)){
				Get_RoundAngle().setImageWidth(winW);
				Get_RoundAngle().setUrl(info.CarModelImagePath);
				Get_RoundAngle().setScaleType(ImageView.ScaleType.CENTER_CROP);
				Get_RoundAngle().load();
			}else{
				setting = Util.getDao().QueryS4ProjectSetting();
				
				if (!StringUtil.isEmpty(setting.StoreImagePath)) {
					Get_RoundAngle().setImageWidth(winW);
					Get_RoundAngle().setUrl(setting.StoreImagePath);
					Get_RoundAngle().setScaleType(ImageView.ScaleType.CENTER_CROP);
					Get_RoundAngle().load();
				}
			}

			((ActivityMyCar) getActivity()).setCarInfoEdit(this);

			// Each field shows a placeholder text when its value is empty. The balance gets a
			// currency suffix, so an AccountBalance of "12.5" is shown as "12.5元".
			if (info != null) {

				if (StringUtil.isEmpty(info.LicensePlate)) {
					Get_license_plate().setText("暂无车牌号");
				} else {
					Get_license_plate().setText(info.LicensePlate);
				}

				if (StringUtil.isEmpty(info.CarmodelName)) {
					Get_car_value().setText("暂无车型");
				} else {
					Get_car_value().setText(info.CarmodelName);
				}

				if (StringUtil.isEmpty(info.Name)) {
					Get_car_owner().setText("暂无车主姓名");
				} else {
					Get_car_owner().setText(info.Name);
				}

				if (StringUtil.isEmpty(info.Mobile)) {
					Get_phone().setText("暂无联系电话");
				} else {
					Get_phone().setText(info.Mobile);
				}

				if (StringUtil.isEmpty(info.Region)) {
					Get_chooseArea().setText("暂无所在地");
				} else {
					Get_chooseArea().setText(info.Region);
				}

				if (StringUtil.isEmpty(info.Birthday)) {
					Get_chooseBri().setText("暂无生日信息");
				} else {
					// The stored birthday string is parsed into a Date and then formatted in
					// Chinese date form.
					Get_chooseBri().setText(
							Dateutil.ConverToStringCHS(Dateutil
									.ConverToDate(info.Birthday)));
				}

				if (StringUtil.isEmpty(info.Email)) {
					Get_email().setText("暂无邮箱地址");
				} else {
					Get_email().setText(info.Email);
				}

				if (StringUtil.isEmpty(info.AccountBalance)) {
					Get_balance().setText("0元");
				} else {
					Get_balance().setText(info.AccountBalance + "元");
				}

				// An empty integral shows a bare "0.00"; otherwise the value is shown after a
				// label.
				if (StringUtil.isEmpty(info.AccountIntegral)) {
					Get_jifen().setText("0.00");
				} else {
					Get_jifen().setText("当前积分" + info.AccountIntegral);
				}

			} else {
				Get_jifen().setText("暂无积分");
				Get_license_plate().setText("暂无车牌号");
				Get_car_value().setText("暂无车系");
				Get_car_owner().setText("暂无车主姓名");
				Get_phone().setText("暂无联系电话");
				Get_chooseArea().setText("暂无所在地");
				Get_chooseBri().setText("暂无生日信息");
				Get_email().setText("暂无邮箱地址");
			}

			// An empty session key means logged out. The button then reads as a login action, and
			// the login broadcast receiver is registered so the screen refreshes once the user
			// logs in.
			if (StringUtil.isEmpty(info.SessionKey)) {
				Get_quit().setText("登录");
				addLoginBroad();
			} else {
				Get_quit().setText("退出登录");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each view getter calls findViewById on the inflated view at every call; no view references
	 * are cached.
	 */
	private RelativeLayout Get_rel_cjgz() {
		return (RelativeLayout) view.findViewById(R.id.rel_cjgz);
	}

	private RelativeLayout Get_rel_ckxl() {
		return (RelativeLayout) view.findViewById(R.id.rel_ckxl);
	}

	@SuppressWarnings("unused")
	private TextView Get_edit_txt() {
		return (TextView) view.findViewById(R.id.edit_txt);
	}

	@SuppressWarnings("unused")
	private TextView Get_edit_pwd() {
		return (TextView) view.findViewById(R.id.edit_pwd);
	}

	private RelativeLayout Get_rel_logout() {
		return (RelativeLayout) view.findViewById(R.id.rel_logout);
	}

	private TextView Get_quit() {
		return (TextView) view.findViewById(R.id.quit);
	}

	private LinearLayout Get_bottom() {
		return (LinearLayout) view.findViewById(R.id.bottom);
	}

	private NetImageContainerView Get_RoundAngle() {
		return (NetImageContainerView) view.findViewById(R.id.RoundAngle);
	}

	private LinearLayout Get_edit() {
		return (LinearLayout) view.findViewById(R.id.edit);
	}

	private ScrollView Get_scroll() {
		return (ScrollView) view.findViewById(R.id.scroll);
	}

	private TextView Get_license_plate() {
		return (TextView) view.findViewById(R.id.license_plate);
	}

	private TextView Get_car_value() {
		return (TextView) view.findViewById(R.id.car_value);
	}

	private TextView Get_car_owner() {
		return (TextView) view.findViewById(R.id.car_owner);
	}

	private TextView Get_phone() {
		return (TextView) view.findViewById(R.id.phone);
	}

	private TextView Get_chooseArea() {
		return (TextView) view.findViewById(R.id.chooseArea);
	}

	private TextView Get_chooseBri() {
		return (TextView) view.findViewById(R.id.chooseBri);
	}

	private TextView Get_email() {
		return (TextView) view.findViewById(R.id.email);
	}

	private TextView Get_balance() {
		return (TextView) view.findViewById(R.id.balance);
	}

	private TextView Get_jifen() {
		return (TextView) view.findViewById(R.id.tv_jifen);
	}

	@Override
	public void onClick(View v) {
		ClickView(v);
	}

	/**
	 * Dispatches on the view id. The car and password rows show a "please log in" toast when there
	 * is no session key. The logout row opens the login screen when logged out and shows the
	 * confirmation dialog when logged in.
	 */
	private void ClickView(View v) {
		try {
			switch (v.getId()) {
			case R.id.rel_cjgz: {
				if (StringUtil.isEmpty(info.SessionKey)) {
					ShowMessage.showToast("请登录", getActivity(), false);
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), ActivityEditCar.class);
					getActivity().startActivity(intent);
				}
			}
				break;
			case R.id.rel_ckxl: {
				if (StringUtil.isEmpty(info.SessionKey)) {
					ShowMessage.showToast("请登录", getActivity(), false);
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), ActivityEditPassword.class);
					getActivity().startActivity(intent);
				}
			}
				break;
			case R.id.rel_logout: {
				if (StringUtil.isEmpty(info.SessionKey)) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), ActivityLogin.class);
					getActivity().startActivity(intent);
				} else {
					MessageAlertDialog dialog = new MessageAlertDialog(
							getActivity());
					// Passes this fragment as the dialog's MessageClick target, so the dialog's
					// buttons call back into YesClick and NoClick.
					dialog.set_temp(this);
					dialog.setTitle("退出登录提示");
					dialog.setContent("退出登录后将会影响某些功能的使用！");
					dialog.setLookText("确定");
					dialog.PromptInternet();
				}
			}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private LinearLayout Get_hidden() {
		return (LinearLayout) view.findViewById(R.id.hidden);
	}

	@Override
	public void edit() {
		if (!isEdit) {
			Get_scroll().scrollTo(
					0,
					Get_scroll().getHeight()
							+ ViewHelper.dip2px(getActivity(), 8)
							+ Get_edit().getHeight());
			isEdit = true;
		} else {
			Get_scroll().fullScroll(ScrollView.FOCUS_UP);
			isEdit = false;
		}
	}

	/**
	 * Sends a broadcast with the close action so any receiver listening for that action can react.
	 */
	private void logOut() {
		Intent intent = new Intent();
		intent.setAction(CLOSEACTION);
		getActivity().sendBroadcast(intent);
	}

	@Override
	public void YesClick() {
		// The request is tagged "Quit", which matches the "_Quit" suffix on the actions in
		// registerReceiver. The waiting indicator stays up until mReceiver releases it.
		QuitRequest request = Util.getRequest(QuitRequest.class);
		NetServiceCenter.QuitRequest(getActivity(), request, null, "Quit");
		Util.beginWaiting();
	}

	@Override
	public void NoClick() {

	}

	private void registerReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// The completion and error action names for QuitResponse get "_Quit" appended, so only
		// results of the request tagged "Quit" reach mReceiver.
		myIntentFilter
				.addAction(new StringBuilder(String.valueOf(Util
						.getCompletAction(QuitResponse.class)))
						.append("_Quit").toString());
		myIntentFilter
				.addAction(new StringBuilder(String.valueOf(Util
						.getErrorAction(QuitResponse.class))).append("_Quit")
						.toString());

		getActivity().registerReceiver(mReceiver, myIntentFilter);
	}

	private final String CLOSEACTION = "Reg.CloseThisActivity";

	/**
	 * Both callbacks release the waiting indicator first. A success status deletes the UserInfo
	 * row for the cached UserCode and finishes the activity; any other status shows a failure
	 * toast. Null data only releases the indicator.
	 */
	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<QuitResponse>() {

		@Override
		public void onComplet(QuitResponse data) {
			Util.releaseWaiting();
			if (data != null) {
				if (data.StatusCode != OpResultCode.SUCCESS) {
					ShowMessage.showToast("退出登录失败！", getActivity(), false);
				} else {

					Util.getDao().delete("UserInfo", "UserCode=?",
							String.valueOf(info.UserCode));
					getActivity().finish();
				}
			}
		}

		@Override
		public void onError(TxException error) {
			Util.releaseWaiting();
			ShowMessage.showToast("退出登录失败！", getActivity(), false);
		}
	};

	/**
	 * Listens only for the login refresh action.
	 */
	private void addLoginBroad() {
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("HaveLogin.Refresh");
		getActivity().registerReceiver(mInVisibleReceiver, refreshFilter);
	}

	/**
	 * Reruns load, which reads the user record again and refreshes every field and the
	 * login/logout button.
	 */
	private BroadcastReceiver mInVisibleReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("HaveLogin.Refresh")) {
				load();
			}
		}

	};
}
