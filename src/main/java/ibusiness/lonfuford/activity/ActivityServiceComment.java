/*
 * Shows a service questionnaire form and submits the user's answers. Once initData runs, the form
 * is filled from the stored user record, hidden, and the questionnaire is requested; the reply
 * arrives by broadcast, per-type helpers draw each question into layout_5 and add entries to
 * answerList, and the form is then shown. Submission starts at the end of the flip button's
 * animation or from the editor's done action. finishData checks fields in a fixed order, copies
 * blank-question text into answerList and sends the request, with the result returned through a
 * second receiver. A third receiver refreshes user fields after login and takes the plate
 * abbreviation chosen on another screen.
 */
package ibusiness.lonfuford.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edittextform.widget.FormEditText;
import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;
import ibusiness.lonfuford.common.FlipImageView;
import ibusiness.lonfuford.net.AnswerQuestionnaire;
import ibusiness.lonfuford.net.AnswerQuestionnaireRequest;
import ibusiness.lonfuford.net.GetQuestionnaireQuestionRequest;
import ibusiness.lonfuford.net.GetQuestionnaireQuestionResponse;
import ibusiness.lonfuford.net.NetServiceCenter;
import ibusiness.lonfuford.question.TheJudge;
import ibusiness.lonfuford.question.TheMoreBlanks;
import ibusiness.lonfuford.question.TheMultiple;
import ibusiness.lonfuford.question.TheOnceBlanks;
import ibusiness.lonfuford.question.TheRadio;
import ibusiness.lonfuford.service.CarSeriesAndModelService;
import ibusiness.lonfuford.widget.SelectMaintainDateLessNow;

import java.util.ArrayList;
import java.util.List;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.InputFormat;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.imgwidget.ViewHelper;
import t3.lockscreen.widget.ClearEditText;
import t3.model.CarModel;
import t3.model.CarSeries;
import t3.model.QuestionnaireQuestion;
import t3.model.Userinfo;
import t3.net.ResponseBase;
import t3.widget.ShowMessage;

/**
 * The activity is its own listener for clicks, editor actions, the car picker callback, flip
 * events, focus changes and the login prompt.
 */
@SuppressLint("ResourceAsColor")
public class ActivityServiceComment extends BaseActivity implements View.OnClickListener,TextView.OnEditorActionListener,
										CarSeriesAndModelService.CarSeriesAndModel,FlipImageView.OnFlipListener,View.OnFocusChangeListener,BaseActivity.JudgeLoginFace{
	
	/**
	 * 1 means only the first checkbox is ticked, 2 only the second, and 3 both. It stays 0 until
	 * finishData runs.
	 */
	private int service=0;//服务类型
	private String plateNumber;//车牌号码
	/**
	 * Stays 0 until it is set from the user record or the car picker, and is sent as CarModelId.
	 */
	private int carModelId=0;
	private String content;
	/**
	 * Broadcast action whose "abbreviation" extra is written into the abbreviation field by
	 * mInVisibleReceiver.
	 */
	private final String ACTION = "AbbreviationChoose";
	/**
	 * Each question helper gets this list and its index. finishData edits the Answer values in
	 * place and sends this same list.
	 */
	private List<AnswerQuestionnaire> answerList = new ArrayList<AnswerQuestionnaire>();//问卷答案
	/**
	 * Set from QuestionnaireId in the questionnaire response and sent back with the answers.
	 */
	private int examinationId;//问卷id
	private Context mContext;
	private Userinfo info;
	/**
	 * Track the two checkboxes across row clicks. finishData reads the checkboxes themselves, not
	 * these flags.
	 */
	private boolean bool_chk1=false,bool_chk2 = false;
	private ClearEditText chooseText4;
	private FlipImageView btn;
	private CheckBox chk1,chk2;
	/**
	 * Lets the login prompt appear only on the first window focus change.
	 */
	private boolean isFocusChange = true;
	private String[] AbbreviationName;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// No layout is set here. initData is reached through IsMobileNet or IsWifiNet, and
		// NoInternet shows the no-wifi layout instead.
		QueryPower();
	}

	private void initData() {
		// Must come first, because every findViewById below and in the Get_ helpers needs this
		// layout.
		setContentView(R.layout.activity_servicecomment);
		InputFormat.convertCapitalize(Get_license_plate());//车牌EditText只能显示大写
		chooseText4 = (ClearEditText)findViewById(R.id.clearEditText4);
		chooseText4.setOnEditorActionListener(this);
		btn =(FlipImageView) findViewById(R.id.btn);
		btn.setOnFlipListener(this);
		chk1 = (CheckBox)findViewById(R.id.chk1);
		chk2 = (CheckBox)findViewById(R.id.chk2);
		Get_lin_chk1().setOnClickListener(this);
		Get_lin_chk2().setOnClickListener(this);
		Get_myDate().setOnClickListener(this);
		// Needs the views above, so it must follow setContentView.
		loadUser();
		// Here, not in loadUser, which runs again on each login.
		addBroad();
		// Order matters: the form is hidden until AddQuestion shows it, and the receiver is
		// registered before the request is sent so the reply can't arrive unheard.
		InvisibleUi();// 先让全部隐藏
		GetQuestionReceiver();// 接收数据，生成界面
		RequestQueation();// 网络请求
		sendHttpSave();// 加入广播接收器
	}

	/**
	 * Fills plate, owner and car model from the stored user record and locks what is present. It
	 * runs again on each HaveLogin.Refresh broadcast.
	 */
	private void loadUser() {
		AbbreviationName = getResources().getStringArray(R.array.AbbreviationName);
		info = Util.getDao().getUserinfo();// 读取数据库中的用户信息
		if (!StringUtil.isEmpty(info.LicensePlate)) {// 车牌号不为空
			Get_license_plate().setIsClear(false);
			boolean isAbbreviation = false;
			// Example: if AbbreviationName contains "X", plate "X12345" shows "X" in the
			// abbreviation field and "12345" in the plate field. With no match, the field shows
			// "其他" and the whole plate.
			String abbreviation = info.LicensePlate.substring(0, 1);// 获得车牌号第一位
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
			InputFormat.ForbidEdit(Get_license_plate());// 车牌号不可编辑
		} else {// 车牌号为空
			// With no stored plate, the field stays editable, the abbreviation chooser becomes
			// clickable and the underline follows focus.
			Get_license_plate().setIsClear(true);
			Get_chooseAbbreviation().setOnClickListener(this);
			Get_license_plate().setOnFocusChangeListener(this);
		}
		if (!StringUtil.isEmpty(info.Name)) {
			Get_car_owner().setText(info.Name);
			InputFormat.ForbidEdit(Get_car_owner());
		} else {
			Get_car_owner().setOnFocusChangeListener(ActivityServiceComment.this);
		}
		if (!StringUtil.isEmpty(info.CarmodelName)) {
			Get_car_value().setText(info.CarmodelName);
			// CarmodelId is stored as text and parsed to the int sent in the request.
			carModelId = Integer.parseInt(info.CarmodelId);
		} else {
			// The car picker is reachable only when no model is stored.
			Get_car_value().setOnClickListener(this);
		}
	}
	
	private ClearEditText Get_license_plate() {
		return (ClearEditText) findViewById(R.id.license_plate);
	}
	
	private TextView Get_car_value() {
		return (TextView) findViewById(R.id.car_value);
	}
	
	private TextView Get_myDate() {
		return (TextView) findViewById(R.id.myDate);
	}
	
	private FormEditText Get_car_owner() {
		return (FormEditText) findViewById(R.id.car_owner);
	}
	
	private LinearLayout Get_chooseAbbreviation() {
		return (LinearLayout) findViewById(R.id.chooseAbbreviation);
	}
	
	private TextView Get_AbbreviationValue() {
		return (TextView) findViewById(R.id.AbbreviationValue);
	}

	/**
	 * The index i goes to each helper so its answer entry has a fixed position. Type values 0 to 4
	 * each pick one helper, and any other type adds nothing. The form becomes visible only after
	 * every question is drawn.
	 */
	private void AddQuestion(List<QuestionnaireQuestion> questionnaireQuestion){
		for (int i=0;i<questionnaireQuestion.size();i++) {
			QuestionnaireQuestion outQuestion =questionnaireQuestion.get(i); 
			if (outQuestion.Type==0) {//单选题
				new TheRadio(this, Get_layout_5(), outQuestion, answerList, i).Start();
			}else if (outQuestion.Type==1) {
				new TheJudge(this, Get_layout_5(), outQuestion, answerList, i).Start();
			}else if (outQuestion.Type==2) {
				new TheMultiple(this, Get_layout_5(), outQuestion, answerList, i).Start();
			}else if (outQuestion.Type==3) {
				new TheOnceBlanks(this, Get_layout_5(), outQuestion, answerList, i).Start();
			}else if(outQuestion.Type==4){
				new TheMoreBlanks(this, Get_layout_5(), outQuestion, answerList, i).Start();
			}
		}
		VisibleUi();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs once, whatever hasFocus is, so later focus changes never show the prompt again.
		if (isFocusChange) {
			setJudgeLogin(this);
			JudgeLoginPop(true, "登录后即可自动填写", "登录");
			isFocusChange = false;
		}
	}
	
	@Override
	public void onClick(View v) {
		// The chooseAbbreviation and car_value listeners are attached only by loadUser, when those
		// fields are empty. Any exception here is printed and the click is ignored.
		try {
			switch (v.getId()) {
			case R.id.chooseAbbreviation:
				Intent intent = new Intent();
				intent.setClass(ActivityServiceComment.this,ActivityAbbreviationChoose.class);
				startActivity(intent);
				break;
			case R.id.lin_chk1:
				// Clicking the row flips both the checkbox and its flag, so the whole row toggles
				// the box.
				if (bool_chk1) {
					chk1.setChecked(false);
					bool_chk1=false;
				}else {
					chk1.setChecked(true);
					bool_chk1=true;
				}
				break;
			case R.id.lin_chk2:
				if (bool_chk2) {
					chk2.setChecked(false);
					bool_chk2 = false;
				}else {
					chk2.setChecked(true);
					bool_chk2 = true;
				}
				break;
			case R.id.car_value:
				// The chosen series and model come back through SeriesAndModelBack.
				CarSeriesAndModelService help = new CarSeriesAndModelService(this);
				help.setSeriesAndModelCallBack(this);
				help.Start();
				break;
			case R.id.myDate:
				// The popup writes to myDate. finishData later reads both this view's text and its
				// tag.
				SelectMaintainDateLessNow selectDatePopupWindow = new SelectMaintainDateLessNow(ActivityServiceComment.this,Get_myDate(),true,Get_myDate().getHint().toString());
				selectDatePopupWindow.showAtLocation(findViewById(R.id.all_ui), Gravity.BOTTOM,0,0);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存数据
	 */
	private void finishData() {
			// Checks run in this order: service, car model, abbreviation, plate, owner name, date,
			// then answers. Each failure releases waiting, shows a toast and stops. Example: only
			// chk2 ticked gives service 2.
			if (chk1.isChecked()||chk2.isChecked()) {
				if (chk1.isChecked()&&!chk2.isChecked()) {
					service=1;
				}else if (!chk1.isChecked()&&chk2.isChecked()) {
					service=2;
				}else if (chk1.isChecked()&&chk2.isChecked()) {
					service=3;
				}
				if (!StringUtil.isEmpty(Get_car_value().getText().toString())) {
					plateNumber = Get_license_plate().getText().toString();
					if (!StringUtil.isEmpty(Get_AbbreviationValue().getText().toString())) {
						// With "其他", the plate field must hold the full plate and pass
						// isPlateNumber alone. Otherwise the abbreviation is prepended, checked,
						// and kept as plateNumber.
						if (Get_AbbreviationValue().getText().toString().equals("其他")) {
							if (StringUtil.isEmpty(plateNumber)) {
								Util.releaseWaiting();
								ShowMessage.showToast("请输入完整车牌号", mContext, false);
								return;
							}
							if (!InputFormat.isPlateNumber(plateNumber)) {
								Util.releaseWaiting();
								ShowMessage.showToast("请输入正确的车牌号", mContext, false);
								return;
							}
						}else{
							if (StringUtil.isEmpty(plateNumber)) {
								Util.releaseWaiting();
								ShowMessage.showToast("请输入车牌号后六位", mContext, false);
								return;
							}
							if (!InputFormat.isPlateNumber(Get_AbbreviationValue().getText().toString()+ plateNumber)) {
								Util.releaseWaiting();
								ShowMessage.showToast("请输入正确的车牌号", mContext, false);
								return;
							}
							plateNumber = Get_AbbreviationValue().getText().toString() + plateNumber;
						}
						// Any message for a failure comes from the field's own validation, so no
						// toast is shown here.
						if (!Get_car_owner().testValidity()) {// 校验车主姓名
							Util.releaseWaiting();
							return;
						}
						if (!StringUtil.isEmpty(Get_myDate().getText().toString())) {
							// Assumes each question LinearLayout holds the title TextView at index
							// 0 and a RadioGroup at index 1. A blank question is one whose first
							// option is a LinearLayout; its title tag holds the item id, and its
							// typed text is copied into the matching answer entries.
							for (int i = 0; i < Get_layout_5().getChildCount(); i++) {//遍历所有题目
								View view = Get_layout_5().getChildAt(i);
								if (view instanceof LinearLayout) {
									TextView Title = (TextView) ((LinearLayout) view).getChildAt(0);//题目标题
									View viewEdit = ((RadioGroup) ((LinearLayout) view).getChildAt(1)).getChildAt(0);//选项组的第一个子视图
									if (viewEdit instanceof LinearLayout) {//判断是不是线性布局（填空题）
										ClearEditText clearEditText = (ClearEditText) viewEdit.findViewById(R.id.clearEditText);
										for (AnswerQuestionnaire item : answerList) {
											if (item.QuestionnaireItemId == Integer.parseInt(Title.getTag().toString())) {
												item.Answer = clearEditText.getText().toString();
											}
										}
									}
								}
							}
							// Stops at the first required entry with an empty answer and names it
							// by SerialNumber.
							for (AnswerQuestionnaire item : answerList) {
								if (item.IsRquired && StringUtil.isEmpty(item.Answer)) {
									ShowMessage.showToast("第" + item.SerialNumber+ "道问卷题目未完成！", mContext, false);
									Util.releaseWaiting();
									return;
								}
								//判断多选最后一个是不是逗号，如果是去掉
								if (item.Type==2&&!StringUtil.isEmpty(item.Answer)) {
									String str = item.Answer;
									if (str.substring(str.length()-1, str.length()).equals(",")) {//去掉多选题的逗号
										item.Answer = str.substring(0, str.length()-1);
									}
								}
							}
							content=chooseText4.getText().toString();
							if (StringUtil.isEmpty(content))
								content= "";
							//服务请求
							AnswerQuestionnaireRequest Request = Util.getRequest(AnswerQuestionnaireRequest.class);
							Request.QuestionnaireId = examinationId;
							Request.AnswerItem = answerList;
							Request.CarModelId = carModelId;
							Request.LicensePlate = plateNumber;
							Request.ServiceType = service;
							// The arrival date is sent from the view's tag, not its displayed
							// text.
							Request.ArrivalDate = Get_myDate().getTag().toString();
							Request.Name = Get_car_owner().getText().toString();
							// The class-name tag makes the reply come back on the actions that
							// sendHttpSave registers, which are handled by mSaveReceiver.
							NetServiceCenter.AnswerQuestionnaireRequest(ActivityServiceComment.this, Request, null, getLocalClassName());
						}else {
							Util.releaseWaiting();
							ShowMessage.showToast("请选择预约日期", mContext, false);
						}
					}else {
						Util.releaseWaiting();
						ShowMessage.showToast("请选择车牌简称", mContext, false);
					}
				}else {
					Util.releaseWaiting();
					ShowMessage.showToast("请选择车型", mContext, false);
				}
			}else {
				Util.releaseWaiting();
				ShowMessage.showToast("请选择服务项目", mContext, false);
			}
	}
	
	/**
	 * Action names pair ResponseBase with this activity's local class name, matching the tag
	 * passed when submitting.
	 */
	private void sendHttpSave() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Util.getCompletAction(ResponseBase.class) + "_"+ getLocalClassName());
		myIntentFilter.addAction(Util.getErrorAction(ResponseBase.class) + "_"+ getLocalClassName());
		registerReceiver(mSaveReceiver, myIntentFilter);
	}
	
	/**
	 * Handles the submit reply. A null reply only releases waiting, and a failed status goes to
	 * the shared failure handler.
	 */
	private BroadcastReceiver mSaveReceiver = new GenericRemoteBroadcastReceiver<ResponseBase>() {
		@Override
		public void onComplet(ResponseBase data) {
			Util.releaseWaiting();
			if (data !=null) {
				if (data.StatusCode == OpResultCode.SUCCESS) {
					ShowMessage.showToast("问卷提交成功！", mContext, true);
				}else {
					Util.handlerFailResponse(data);
				}
			}
		}

		@Override
		public void onError(TxException error) {
			Util.releaseWaiting();
			Util.handlerTxException(error);
		}
	};

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Pressing done in the comment field submits directly,
		// without the flip animation.
		if(actionId == EditorInfo.IME_ACTION_DONE){
			finishData();
		}
		// Returning false leaves the editor's default handling of the action in place.
		return false;
	}

	private LinearLayout Get_layout_5() {
		return (LinearLayout) findViewById(R.id.layout_5);
	}
	
	/**
	 * Listens for the questionnaire reply on actions tagged with this activity's class name,
	 * matching RequestQueation.
	 */
	private void GetQuestionReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Util.getCompletAction(GetQuestionnaireQuestionResponse.class) + "_"+ getLocalClassName());
		myIntentFilter.addAction(Util.getErrorAction(GetQuestionnaireQuestionResponse.class) + "_"+ getLocalClassName());
		registerReceiver(mReceiver, myIntentFilter);
	}

	private void RequestQueation() {
		GetQuestionnaireQuestionRequest Request = Util.getRequest(GetQuestionnaireQuestionRequest.class);
		// Waiting begins after the request is sent and is released in mReceiver, on both success
		// and error.
		NetServiceCenter.GetQuestionnaireQuestionRequest(mContext, Request, null, getLocalClassName());
		Util.beginWaiting();
	}
	
	private RelativeLayout Get_all_ui() {
		return (RelativeLayout) findViewById(R.id.all_ui);
	}
	
	private LinearLayout Get_lin_chk1() {
		return (LinearLayout) findViewById(R.id.lin_chk1);
	}
	
	private LinearLayout Get_lin_chk2() {
		return (LinearLayout) findViewById(R.id.lin_chk2);
	}
	
	/**
	 * Hides the children of all_ui, not all_ui itself, so VisibleUi can show them again.
	 */
	private void InvisibleUi(){
		for (int i = 0; i < Get_all_ui().getChildCount(); i++) {
			Get_all_ui().getChildAt(i).setVisibility(View.GONE);
		}
	}
	
	private void VisibleUi(){
		for (int i = 0; i < Get_all_ui().getChildCount(); i++) {
			Get_all_ui().getChildAt(i).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Replaces the whole form with a centered prompt and removes its views, so VisibleUi has
	 * nothing to show afterwards. A null or empty txt keeps the prompt layout's own text.
	 */
	private void LoadError(String txt) {
		Get_all_ui().removeAllViews();
		View view = getLayoutInflater().inflate(R.layout.item_prompt, null);
		TextView text = (TextView) view.findViewById(R.id.txt);
		if (!StringUtil.isEmpty(txt))text.setText(txt);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		view.setLayoutParams(lp);
		Get_all_ui().addView(view);
	}

	/**
	 * A successful reply with Items draws the form. Null Items shows a no-data prompt, and a
	 * failed status or error shows the default prompt. A null reply only releases waiting.
	 */
	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<GetQuestionnaireQuestionResponse>() {
		@Override
		public void onComplet(GetQuestionnaireQuestionResponse data) {
			Util.releaseWaiting();
			if (data != null) {
				if (data.StatusCode == OpResultCode.SUCCESS) {
					if (data.Items != null) {
						// The questionnaire id is stored before the questions are drawn, so any
						// later submit uses it.
						examinationId = data.QuestionnaireId;
						setTitle(data.Name);
						AddQuestion(data.Items);
					} else {
						LoadError("暂无数据！");
					}
				} else {
					Util.handlerFailResponse(data);
					LoadError(null);
				}
			}
		}

		@Override
		public void onError(TxException error) {
			Util.releaseWaiting();
			Util.handlerTxException(error);
			LoadError(null);
		}
	};

	@Override
	public void NoInternet() {
		// initData does not run on this path, so none of the receivers are registered.
		setContentView(R.layout.item_nowifi);
		NoWifi();
	}

	@Override
	public void IsMobileNet() {
		initData();
	}

	@Override
	public void IsWifiNet() {
		initData();
	}
	
	//车系、车型选择回调
	@Override
	public void SeriesAndModelBack(CarSeries carSeries, CarModel carModel) {
		// finishData reads the carModelId field. The tag set below is not used by the code shown.
		carModelId = carModel.CarModelId;
		Get_car_value().setText(carSeries.Name+" "+carModel.Name);
		Get_car_value().setTag(carModel.CarModelId+"");
	}
	
	/**
	 * HaveLogin.Refresh reloads the user fields, and ACTION writes the chosen abbreviation into
	 * its field.
	 */
	private BroadcastReceiver mInVisibleReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("HaveLogin.Refresh")) {
				loadUser();//登录成功，读取用户信息
			}else if (action.equals(ACTION)) {
				String abbreviation=intent.getStringExtra("abbreviation");
				Get_AbbreviationValue().setText(abbreviation);
			}
		}
	};

	/**
	 * Starts waiting and the flip. Submission happens in onFlipEnd, after the 500 ms animation, so
	 * waiting is already on when finishData runs.
	 */
	@Override
	public void onClick(FlipImageView view) {
		Util.beginWaiting();
		view.toggleFlip();
		view.setInterpolator(new DecelerateInterpolator());//减速
		view.setDuration(500);
		view.setRotationXEnabled(false); //X 是否启用
		view.setRotationYEnabled(false); //Y
		view.setRotationZEnabled(false); //Z
		view.setRotationReversed(true);
	}

	@Override
	public void onFlipStart(FlipImageView view) {
	}

	@Override
	public void onFlipEnd(FlipImageView view) {
		finishData();
	}
	
	/**
	 * Restyles the underline beside the focused field: sibling 1 for the plate and sibling 2 for
	 * the other fields. Both states use the same 1-pixel line and margins, and only the colour
	 * changes.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			LinearLayout linear = (LinearLayout) v.getParent();
			LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,1);
			View view;
			if (v.getId()==R.id.license_plate) {
				view = linear.getChildAt(1);
				layoutParams.topMargin = ViewHelper.dip2px(mContext, 10);
				layoutParams.leftMargin = ViewHelper.dip2px(mContext, 0);
				layoutParams.rightMargin = ViewHelper.dip2px(mContext, 4);
			}else {
				view = linear.getChildAt(2);
				layoutParams.topMargin = ViewHelper.dip2px(mContext, 10);
				layoutParams.leftMargin = ViewHelper.dip2px(mContext, 4);
				layoutParams.rightMargin = ViewHelper.dip2px(mContext, 4);
			}
			view.setBackgroundColor(Color.parseColor("#3f51b5"));
			view.setLayoutParams(layoutParams);
		}else {
			LinearLayout linear = (LinearLayout) v.getParent();
			LinearLayout.LayoutParams layoutParams= new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,1);
			View view;
			if (v.getId()==R.id.license_plate) {
				view = linear.getChildAt(1);
				layoutParams.topMargin = ViewHelper.dip2px(mContext, 10);
				layoutParams.leftMargin = ViewHelper.dip2px(mContext, 0);
				layoutParams.rightMargin = ViewHelper.dip2px(mContext, 4);
			}else {
				view = linear.getChildAt(2);
				layoutParams.topMargin = ViewHelper.dip2px(mContext, 10);
				layoutParams.leftMargin = ViewHelper.dip2px(mContext, 4);
				layoutParams.rightMargin = ViewHelper.dip2px(mContext, 4);
			}
			view.setBackgroundColor(Color.parseColor("#CCCCCC"));
			view.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void JudgeLoginYes() {
		Intent intent = new Intent();
		intent.setClass(ActivityServiceComment.this, ActivityLogin.class);
		startActivity(intent);
	}
	
	/**
	 * One receiver serves both the login refresh and the abbreviation choice, told apart by action
	 * in onReceive.
	 */
	private void addBroad() {
		IntentFilter refreshFilter = new IntentFilter();
		refreshFilter.addAction("HaveLogin.Refresh");
		refreshFilter.addAction(ACTION);
		registerReceiver(mInVisibleReceiver, refreshFilter);
	}
	
}
