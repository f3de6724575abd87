/*
 * Collects a car-maintenance appointment form, checks it, and sends it as an AppointmentRequest
 * through NetServiceCenter. Fields are prefilled from the stored Userinfo, and the owner, phone
 * and plate fields are locked when they are prefilled. Submission starts at the flip button: a
 * click shows the waiting indicator and starts a flip, and only the end of the flip runs submit.
 * submit releases the indicator itself on every validation failure. Replies and choices made on
 * other screens come back as broadcasts to two receivers, and init registers both of them.
 */
package ibusiness.lonfuford.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edittextform.widget.FormEditText;
import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.activity.ActivityAbbreviationChoose;
import ibusiness.lonfuford.activity.ActivityCarMaintain;
import ibusiness.lonfuford.activity.ActivityChooseMapPoint;
import ibusiness.lonfuford.activity.ActivityLogin;
import ibusiness.lonfuford.common.BaseFragment;
import ibusiness.lonfuford.common.FlipImageView;
import ibusiness.lonfuford.net.AppointmentRequest;
import ibusiness.lonfuford.net.AppointmentResponse;
import ibusiness.lonfuford.net.NetServiceCenter;
import ibusiness.lonfuford.service.CarSeriesAndModelService;
import ibusiness.lonfuford.widget.SelectMaintainDate;
import ibusiness.lonfuford.widget.SexChoosePopWindow;

import t3.common.ExpandCollapseAnimation;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.InputFormat;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.imgwidget.ViewHelper;
import t3.lockscreen.widget.ClearEditText;
import t3.model.CarModel;
import t3.model.CarSeries;
import t3.model.S4ProjectSetting;
import t3.model.Userinfo;
import t3.widget.SelectSeat;
import t3.widget.ShowMessage;

/**
 * 预约保养-提交页面
 */
public class FragmentMaintainSubmit extends BaseFragment implements View.OnClickListener, FlipImageView.OnFlipListener,
		CarSeriesAndModelService.CarSeriesAndModel, RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener,
		BaseFragment.FragmentJudgeLoginFace {
	/**
	 * Loaded from resources by loadUserInfo and used only to test whether a stored plate starts
	 * with a known abbreviation.
	 */
	private String[] AbbreviationName;
	private CheckBox chk1, chk2;
	/**
	 * Track the checkbox states. Clicks on the enclosing rows toggle these flags and the boxes
	 * together, while submit reads the boxes themselves.
	 */
	private boolean bool_chk1 = false, bool_chk2 = false;
	private TextView policy;
	private View policywarp;
	/**
	 * Set by the map-point broadcast. submit clears the coordinates when the address text no
	 * longer equals mAdress.
	 */
	private String mLatitude, mLongitude, mAdress;
	private RelativeLayout choose_sex;
	private SexChoosePopWindow sexPopWindow;
	private TextView sex_value;
	/**
	 * Stays -1 until submit derives 1 or 0 from the sex label text.
	 */
	private int sex = -1;
	/**
	 * Stays 0 unless the stored user has a model or the series/model picker returns one.
	 */
	private int carModelId = 0;
	private Userinfo info;
	/**
	 * Broadcast action whose "abbreviation" extra replaces the plate abbreviation label.
	 */
	private final String ACTION = "AbbreviationChoose";// 车牌简称
	/**
	 * Receives the appointment reply on the completion and error actions that registerReceiver
	 * builds from AppointmentResponse and the calling package.
	 */
	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<AppointmentResponse>() {
		@Override
		public void onComplet(AppointmentResponse data) {
			// The indicator started by the flip click is released first, so it closes on every
			// outcome, including null data.
			Util.releaseWaiting();
			if (data != null) {
				if (data.StatusCode != OpResultCode.SUCCESS) {
					Util.handlerFailResponse(data);
				} else {
					// On success the host activity moves on through GoToThe(1). The cast means the
					// host must be an ActivityCarMaintain.
					ShowMessage.showToast("预约成功！", getActivity(), true);
					((ActivityCarMaintain) getActivity()).GoToThe(1);
				}
			}
		}

		// The failure path also releases the waiting indicator before passing the exception to the
		// shared handler.
		@Override
		public void onError(TxException error) {
			Util.releaseWaiting();
			Util.handlerTxException(error);
		}
	};
	/**
	 * Takes updates from other screens: a map point, a completed login, or a chosen plate
	 * abbreviation.
	 */
	private BroadcastReceiver mInVisibleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("ChooseMapPoint")) {
				mAdress = intent.getStringExtra("mAdress");
				// The field is filled with the picked address, and mAdress keeps a copy for the
				// comparison in submit. If the user edits the text later, the coordinates are
				// dropped on submit.
				Get_adress().setText(mAdress);
				mLatitude = intent.getStringExtra("mLatitude");
				mLongitude = intent.getStringExtra("mLongitude");
			} else if (action.equals("HaveLogin.Refresh")) {
				// After a login, the login prompt is hidden and the form is prefilled again from
				// the newly stored user.
				LinearLayout judgeLogin = (LinearLayout) view.findViewById(R.id.judgeLogin);
				if (judgeLogin != null) {
					judgeLogin.setVisibility(View.GONE);
				}
				loadUserInfo();
			} else if (action.equals(ACTION)) {
				String abbreviation = intent.getStringExtra("abbreviation");
				Get_AbbreviationValue().setText(abbreviation);
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// view must be assigned before JudgeLogin and init, because both look up children of it.
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.fragment_maintain_submit, null);
		JudgeLogin();
		init();
		return view;
	}

	private void init() {
		chk1 = (CheckBox) view.findViewById(R.id.chk1);
		chk2 = (CheckBox) view.findViewById(R.id.chk2);
		policywarp = view.findViewById(R.id.policywarp);
		policy = (TextView) view.findViewById(R.id.policy);
		Get_lin_chk1().setOnClickListener(this);
		Get_lin_chk2().setOnClickListener(this);
		Get_map().setOnClickListener(this);
		Get_mileage_number().setOnFocusChangeListener(this);
		Get_adress().setOnFocusChangeListener(this);
		view.findViewById(R.id.chooseDate).setOnClickListener(this);
		view.findViewById(R.id.chooseTime).setOnClickListener(this);
		choose_sex = (RelativeLayout) view.findViewById(R.id.choose_sex);
		choose_sex.setOnClickListener(this);
		sex_value = (TextView) view.findViewById(R.id.sex_value);
		// The popup writes the chosen label straight into sex_value, and submit later reads that
		// label.
		sexPopWindow = new SexChoosePopWindow(getActivity(), choose_sex, sex_value);
		sexPopWindow.loadSex();
		S4ProjectSetting setting = Util.getDao().QueryS4ProjectSetting();
		// With no policy text, the whole policy block is hidden instead of showing an empty one.
		if (TextUtils.isEmpty(setting.AppointmentPolicy)) {
			policywarp.setVisibility(View.GONE);
		} else {
			policy.setText(setting.AppointmentPolicy);
		}
		((FlipImageView) view.findViewById(R.id.Register)).setOnFlipListener(this);
		Get_radiogroup().setOnCheckedChangeListener(this);
		// The plate field is set to capitalize its input.
		InputFormat.convertCapitalize(Get_license_plate());
		loadUserInfo();
		// Both receivers are registered here, so broadcasts reach this fragment from this point
		// on.
		addBroad();
		registerReceiver();
	}

	private void loadUserInfo() {
		AbbreviationName = getResources().getStringArray(R.array.AbbreviationName);
		info = Util.getDao().getUserinfo();
		// A known car model shows its name and fills carModelId from CarmodelId. Only when the
		// model is unknown does tapping the label open the picker.
		if (!StringUtil.isEmpty(info.CarmodelName)) {
			Get_car_value().setText(info.CarmodelName);
			carModelId = Integer.parseInt(info.CarmodelId);
		} else {
			Get_car_value().setOnClickListener(this);
		}
		if (!StringUtil.isEmpty(info.Name)) {
			Get_car_owner().setText(info.Name);
			InputFormat.ForbidEdit(Get_car_owner());
		} else {
			Get_car_owner().setOnFocusChangeListener(this);
		}
		// A stored Sex of 0 shows the female label. Any other value shows the male label, which
		// submit then maps to 1.
		if (info.Sex == 0) {
			sex_value.setText("女士");
		} else
			sex_value.setText("先生");
		if (!StringUtil.isEmpty(info.Mobile)) {
			Get_phone().setText(info.Mobile);
			InputFormat.ForbidEdit(Get_phone());
		} else {
			Get_phone().setOnFocusChangeListener(this);
		}
		// The stored plate is split at its first character. For example, a plate "A12345" whose
		// "A" is in AbbreviationName gives the label "A" and the field "12345". If the first
		// character is not in the array, the label becomes "其他" and the field keeps the full
		// plate.
		if (!StringUtil.isEmpty(info.LicensePlate)) {
			Get_license_plate().setIsClear(false);
			boolean isAbbreviation = false;
			String abbreviation = info.LicensePlate.substring(0, 1);
			for (int i = 0; i < AbbreviationName.length; i++) {
				if (AbbreviationName[i].equals(abbreviation)) {
					isAbbreviation = true;
					break;
				}
			}
			if (isAbbreviation) {
				Get_AbbreviationValue().setText(abbreviation);
				Get_license_plate().setText(info.LicensePlate.substring(1, info.LicensePlate.length()));
			} else {
				Get_AbbreviationValue().setText("其他");
				Get_license_plate().setText(info.LicensePlate);
			}
			InputFormat.ForbidEdit(Get_license_plate());
		} else {
			// With no stored plate, the field stays clearable and editable, and the abbreviation
			// picker becomes clickable.
			Get_license_plate().setIsClear(true);
			Get_chooseAbbreviation().setOnClickListener(this);
			Get_license_plate().setOnFocusChangeListener(this);
		}
	}

	/**
	 * These getters look the view up on every call instead of caching it, and they all need view
	 * to be inflated.
	 */
	private ClearEditText Get_license_plate() {
		return (ClearEditText) view.findViewById(R.id.license_plate);
	}

	private FormEditText Get_mileage_number() {
		return (FormEditText) view.findViewById(R.id.mileage_number);
	}

	private LinearLayout Get_lin_chk1() {
		return (LinearLayout) view.findViewById(R.id.lin_chk1);
	}

	private LinearLayout Get_lin_chk2() {
		return (LinearLayout) view.findViewById(R.id.lin_chk2);
	}

	private LinearLayout Get_map() {
		return (LinearLayout) view.findViewById(R.id.map);
	}

	private TextView Get_myDate() {
		return (TextView) view.findViewById(R.id.myDate);
	}

	private TextView Get_myTime() {
		return (TextView) view.findViewById(R.id.myTime);
	}

	private FormEditText Get_car_owner() {
		return (FormEditText) view.findViewById(R.id.car_owner);
	}

	private FormEditText Get_phone() {
		return (FormEditText) view.findViewById(R.id.phone);
	}

	private TextView Get_car_value() {
		return (TextView) view.findViewById(R.id.car_value);
	}

	private ClearEditText Get_adress() {
		return (ClearEditText) view.findViewById(R.id.adress);
	}

	private LinearLayout Get_CarPosition() {
		return (LinearLayout) view.findViewById(R.id.CarPosition);
	}

	private RadioGroup Get_radiogroup() {
		return (RadioGroup) view.findViewById(R.id.radiogroup);
	}

	private LinearLayout Get_chooseAbbreviation() {
		return (LinearLayout) view.findViewById(R.id.chooseAbbreviation);
	}

	private TextView Get_AbbreviationValue() {
		return (TextView) view.findViewById(R.id.AbbreviationValue);
	}

	/**
	 * Handles clicks for the form controls. Any exception from an action is caught and printed, so
	 * the fragment keeps running.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.choose_sex:
				sexPopWindow.showWindow(v);
				break;
			case R.id.chooseDate:

				// The date picker writes into myDate. Its hint text is passed along, and submit
				// later reads the date field's tag, not its text, as the arrival date.
				new SelectMaintainDate(getActivity(), Get_myDate(), true, Get_myDate().getHint().toString())
						.showAtLocation((View) view.findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.chooseTime:
				String date = "";
				// The chosen date is read from the date field's tag. If no date has been picked,
				// the tag is null and toString throws; that exception is swallowed here, and the
				// time picker gets "" as its date.
				try {
					date = Get_myDate().getTag().toString();
				} catch (Exception e) {
				}
				new SelectSeat(getActivity(), Get_myTime(), Get_myTime().getHint().toString(), date).showAtLocation(
						(View) view.findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.lin_chk1:
				// Each row click flips both the flag and the box, so a click anywhere on the row
				// toggles the item.
				if (bool_chk1) {
					chk1.setChecked(false);
					bool_chk1 = false;
				} else {
					chk1.setChecked(true);
					bool_chk1 = true;
				}
				break;
			case R.id.lin_chk2:
				if (bool_chk2) {
					chk2.setChecked(false);
					bool_chk2 = false;
				} else {
					chk2.setChecked(true);
					bool_chk2 = true;
				}
				break;
			case R.id.car_value:
				// The picker answers through SeriesAndModelBack, which sets carModelId and the
				// label.
				CarSeriesAndModelService service = new CarSeriesAndModelService(getActivity());
				service.setSeriesAndModelCallBack(this);
				service.Start();
				break;
			case R.id.chooseAbbreviation:
				Intent intent = new Intent();
				intent.setClass(getActivity(), ActivityAbbreviationChoose.class);
				startActivity(intent);
				break;
			case R.id.map:
				Intent intentMap = new Intent();
				intentMap.setClass(getActivity(), ActivityChooseMapPoint.class);
				// Title shown on the map screen's bar. The result comes back later as a
				// "ChooseMapPoint" broadcast.
				intentMap.putExtra("barTitle", "选择接车位置");
				getActivity().startActivity(intentMap);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks the fields in a fixed order and stops at the first failure. Each failure releases the
	 * waiting indicator that the flip click started; on success the release is left to mReceiver.
	 */
	private void submit() {
		String plateNumber = Get_license_plate().getText().toString();
		if (StringUtil.isEmpty(Get_AbbreviationValue().getText().toString())) {
			Util.releaseWaiting();
			ShowMessage.showToast("请选择车牌简称", getActivity(), false);
			return;
		} else if (Get_AbbreviationValue().getText().toString().equals("其他")) {
			if (StringUtil.isEmpty(plateNumber)) {
				Util.releaseWaiting();
				ShowMessage.showToast("请输入完整车牌号", getActivity(), false);
				return;
			} else if (!InputFormat.isPlateNumber(plateNumber)) {
				Util.releaseWaiting();
				ShowMessage.showToast("请输入正确的车牌号", getActivity(), false);
				return;
			}
		} else {
			if (StringUtil.isEmpty(plateNumber)) {
				Util.releaseWaiting();
				ShowMessage.showToast("请输入车牌号后六位", getActivity(), false);
				return;
			} else if (!InputFormat.isPlateNumber(Get_AbbreviationValue().getText().toString() + plateNumber)) {
				Util.releaseWaiting();
				ShowMessage.showToast("请输入正确的车牌号", getActivity(), false);
				return;
			} else
				plateNumber = Get_AbbreviationValue().getText().toString() + plateNumber;

		}
		// A car label is required, and mileage must pass the FormEditText rules, which show their
		// own error, so no toast is needed there.
		if (StringUtil.isEmpty(Get_car_value().getText().toString())) {
			Util.releaseWaiting();
			ShowMessage.showToast("请选择车型", getActivity(), false);
			return;
		} else if (!Get_mileage_number().testValidity()) {
			Util.releaseWaiting();
			return;
		} else if (Integer.parseInt(Get_mileage_number().getText().toString()) < 1) {
			Util.releaseWaiting();
			Get_mileage_number().setError("请输入有效的行驶里程数");
			// The pickup address is required only when the RadioYes option is checked.
			return;
		} else if (Get_radiogroup().getCheckedRadioButtonId() == R.id.RadioYes
				&& StringUtil.isEmpty(Get_adress().getText().toString())) {
			Util.releaseWaiting();
			ShowMessage.showToast("请填写接车位置", getActivity(), false);
			return;
		}
		// The service type encodes the items: chk1 alone gives 1, chk2 alone gives 2, and both
		// give 3 (1 + 2). With neither checked, submit stops.
		int serviceType = 0;
		if (!chk1.isChecked() && !chk2.isChecked()) {
			Util.releaseWaiting();
			ShowMessage.showToast("请选择服务项目", getActivity(), false);
			return;
		} else if (chk1.isChecked() && !chk2.isChecked()) {
			serviceType = 1;
		} else if (!chk1.isChecked() && chk2.isChecked()) {
			serviceType = 2;
		} else if (chk1.isChecked() && chk2.isChecked()) {
			serviceType = 3;
		}
		if (StringUtil.isEmpty(Get_myDate().getText().toString())) {
			Util.releaseWaiting();
			ShowMessage.showToast("请选择到店日期", getActivity(), false);
			return;
		} else if (StringUtil.isEmpty(Get_myTime().getText().toString())) {
			Util.releaseWaiting();
			ShowMessage.showToast("请选择到店时间点", getActivity(), false);
			return;
		} else if (!Get_car_owner().testValidity()) {
			Util.releaseWaiting();
			return;
		} else if (StringUtil.isEmpty(sex_value.getText().toString())) {
			Util.releaseWaiting();
			ShowMessage.showToast("请选择性别", getActivity(), false);
			return;
		} else {
			// The sex value is taken from the label text: "先生" gives 1 and anything else gives 0,
			// which matches how loadUserInfo maps Sex 0.
			if (sex_value.getText().toString().equals("先生"))
				sex = 1;
			else
				sex = 0;
		}
		if (!Get_phone().testValidity()) {
			Util.releaseWaiting();
			return;
		}
		// ArrivalDate comes from the date field's tag, while AppointmentTimeValue comes from the
		// time field's visible text.
		AppointmentRequest request = Util.getRequest(AppointmentRequest.class);
		request.LicensePlate = plateNumber;
		request.ServiceType = serviceType;
		request.ArrivalDate = Get_myDate().getTag().toString();
		request.Name = Get_car_owner().getText().toString();
		request.Sex = sex;
		request.Mobile = Get_phone().getText().toString();
		request.TripDistance = Integer.parseInt(Get_mileage_number().getText().toString());
		request.AppointmentTimeValue = Get_myTime().getText().toString();
		request.CarModelId = carModelId;
		// The coordinates only belong to the address picked on the map
		if (!Get_adress().getText().toString().equals(mAdress)) {
			mLatitude = "";
			mLongitude = "";
		}
		// The location is sent even when RadioNo is checked, so any text left in the address field
		// goes with the request.
		request.Location = Get_adress().getText().toString();
		request.Latitude = mLatitude;
		request.Longitude = mLongitude;
		// The calling package passed here is the same suffix that registerReceiver appends to its
		// action names, which is how the reply reaches mReceiver.
		NetServiceCenter.AppointmentRequest(getActivity(), request, null, getActivity().getCallingPackage());
	}

	@Override
	public void onClick(FlipImageView view) {
		// The indicator starts before the flip. The request itself waits for onFlipEnd, after a
		// 500 ms decelerating flip with all rotation axes disabled.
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
		// A completed flip is the only path into submit.
		submit();
	}

	private void registerReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Both action names get the calling package as a suffix, matching the value passed with
		// the request.
		myIntentFilter.addAction(Util.getCompletAction(AppointmentResponse.class) + "_"
				+ getActivity().getCallingPackage());
		myIntentFilter.addAction(Util.getErrorAction(AppointmentResponse.class) + "_"
				+ getActivity().getCallingPackage());
		getActivity().registerReceiver(mReceiver, myIntentFilter);
	}

	@Override
	public void SeriesAndModelBack(CarSeries carSeries, CarModel carModel) {
		// The id is kept in carModelId, which submit sends, and also in the label's tag as a
		// string.
		carModelId = carModel.CarModelId;
		Get_car_value().setText(carSeries.Name + " " + carModel.Name);
		Get_car_value().setTag(carModel.CarModelId + "");
	}

	private void JudgeLogin() {
		setJudgeLogin(this);
		// Shows the login prompt with this fragment as its callback. A completed login is later
		// handled by the "HaveLogin.Refresh" broadcast.
		JudgeLoginPop(true, "登录后即可自动填写", "登录", view);
	}

	@Override
	public void JudgeLoginYes() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ActivityLogin.class);
		startActivity(intent);
	}

	private void addBroad() {
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("ChooseMapPoint");
		refreshFilter.addAction("HaveLogin.Refresh");
		refreshFilter.addAction(ACTION);
		getActivity().registerReceiver(mInVisibleReceiver, refreshFilter);
	}

	/**
	 * Length in milliseconds of the expand and collapse animation for the pickup-address block.
	 */
	private int animationDuration = 330;

	public int getAnimationDuration() {
		return animationDuration;
	}

	private void animateView(View target, int type) {
		// ExpandCollapseAnimation gets the target and a type value chosen by onCheckedChanged.
		Animation anim = new ExpandCollapseAnimation(target, type);
		anim.setDuration(getAnimationDuration());
		target.startAnimation(anim);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The group's current checked id decides the branch. RadioYes passes View.VISIBLE as the
		// type, RadioNo passes 1, and any other id leaves the block unchanged.
		int radioButtonId = group.getCheckedRadioButtonId();
		switch (radioButtonId) {
		case R.id.RadioYes:
			animateView(Get_CarPosition(), View.VISIBLE);
			break;
		case R.id.RadioNo:
			animateView(Get_CarPosition(), 1);
			break;
		}

	}

	/**
	 * Draws a focus underline: the field's divider sibling becomes 2 px high in an accent color on
	 * focus, and 1 px high in grey when focus leaves. The address field sits inside a
	 * RelativeLayout, so its divider is found in that layout's parent.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			LinearLayout linear;
			if (v.getId() == R.id.adress) {
				RelativeLayout rel = (RelativeLayout) v.getParent();
				linear = (LinearLayout) rel.getParent();
			} else
				linear = (LinearLayout) v.getParent();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
			View view;
			// The divider's child index depends on the layout. It is 1 for license_plate and
			// car_owner and 2 for the other fields, and the left margins are 0, 7 and 4 dp
			// respectively.
			if (v.getId() == R.id.license_plate) {
				view = linear.getChildAt(1);
				params.topMargin = ViewHelper.dip2px(getActivity(), 10);
				params.leftMargin = ViewHelper.dip2px(getActivity(), 0);
				params.rightMargin = ViewHelper.dip2px(getActivity(), 4);
			} else if (v.getId() == R.id.car_owner) {
				view = linear.getChildAt(1);
				params.topMargin = ViewHelper.dip2px(getActivity(), 10);
				params.leftMargin = ViewHelper.dip2px(getActivity(), 7);
				params.rightMargin = ViewHelper.dip2px(getActivity(), 4);
			} else {
				view = linear.getChildAt(2);
				params.topMargin = ViewHelper.dip2px(getActivity(), 10);
				params.leftMargin = ViewHelper.dip2px(getActivity(), 4);
				params.rightMargin = ViewHelper.dip2px(getActivity(), 4);
			}
			view.setBackgroundColor(Color.parseColor("#3f51b5"));
			view.setLayoutParams(params);
		} else {
			LinearLayout linear;
			if (v.getId() == R.id.adress) {
				RelativeLayout rel = (RelativeLayout) v.getParent();
				linear = (LinearLayout) rel.getParent();
			} else
				linear = (LinearLayout) v.getParent();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			View view;
			if (v.getId() == R.id.license_plate) {
				view = linear.getChildAt(1);
				params.topMargin = ViewHelper.dip2px(getActivity(), 10);
				params.leftMargin = ViewHelper.dip2px(getActivity(), 0);
				params.rightMargin = ViewHelper.dip2px(getActivity(), 4);
			} else if (v.getId() == R.id.car_owner) {
				view = linear.getChildAt(1);
				params.topMargin = ViewHelper.dip2px(getActivity(), 10);
				params.leftMargin = ViewHelper.dip2px(getActivity(), 7);
				params.rightMargin = ViewHelper.dip2px(getActivity(), 4);
			} else {
				view = linear.getChildAt(2);
				params.topMargin = ViewHelper.dip2px(getActivity(), 10);
				params.leftMargin = ViewHelper.dip2px(getActivity(), 4);
				params.rightMargin = ViewHelper.dip2px(getActivity(), 4);
			}
			// The margins here are the same as in the focus branch, so only the height and color
			// change when focus leaves.
			view.setBackgroundColor(Color.parseColor("#CCCCCC"));
			view.setLayoutParams(params);
		}

	}
}
