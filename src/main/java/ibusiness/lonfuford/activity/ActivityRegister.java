/*
 * Registers a new account from a form of car, owner and login fields and, on success, stores the
 * returned user and project data and opens ActivityIndex. A tap on the Register flip image starts
 * a waiting indicator and a flip animation. Only when the flip ends does ClickView route to
 * Submit, which checks the fields in order, releases the indicator on any failure, and otherwise
 * sends a RegisterRequest. The reply arrives as a broadcast to mReceiver, while a second receiver
 * fills in the plate abbreviation from another broadcast. The form, its listeners and both
 * receivers exist only after init has run through IsMobileNet or IsWifiNet.
 */
package ibusiness.lonfuford.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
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
import ibusiness.lonfuford.net.RegisterRequest;
import ibusiness.lonfuford.net.RegisterResponse;
import ibusiness.lonfuford.widget.AreaChoosePopWindow;
import ibusiness.lonfuford.widget.SexChoosePopWindow;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.InputFormat;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.gps.LocationValue;
import t3.imgwidget.ViewHelper;
import t3.lockscreen.widget.ClearEditText;
import t3.widget.SelectNowDate;
import t3.widget.ShowMessage;

//注册
public class ActivityRegister extends BaseActivity implements View.OnClickListener, FlipImageView.OnFlipListener, View.OnFocusChangeListener {

    /**
     * Starts at -1 and is overwritten in Submit with 1 or 0 just before it is copied into the
     * request.
     */
    private int sex = -1;
    private RelativeLayout choose_sex;
    private TextView sex_value;
    private SexChoosePopWindow sexPopWindow;
    private RelativeLayout chooseBri;

    /**
     * Action that mInVisibleReceiver listens for; its "abbreviation" extra becomes the plate
     * prefix shown in AbbreviationValue.
     */
    private final String ACTION = "AbbreviationChoose";
    /**
     * Broadcast after a successful registration, just before ActivityIndex starts and this screen
     * finishes.
     */
    private final String CLOSEACTION = "Reg.CloseThisActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate sets no layout itself; a screen appears only when NoInternet, IsMobileNet or
        // IsWifiNet runs, and only the last two build the form.
        QueryPower();

    }

    /**
     * Sets the layout and wires every listener. The abbreviation and reply receivers are
     * registered here, once, after setContentView, so the abbreviation field exists when a
     * broadcast arrives.
     */
    private void init() {
        this.setContentView(R.layout.activity_register);
        choose_sex = (RelativeLayout) findViewById(R.id.choose_sex);
        choose_sex.setOnClickListener(this);

        chooseBri = (RelativeLayout) findViewById(R.id.chooseBri);
        chooseBri.setOnClickListener(this);

        TextView reg_sytk = (TextView) findViewById(R.id.reg_sytk);
        // Html.fromHtml with a u tag underlines the link text; a tap opens ActivityClause with
        // type 1, and reg_yszc below uses type 2.
        reg_sytk.setText(Html.fromHtml("<u>使用条款</u>"));
        reg_sytk.setOnClickListener(this);

        TextView reg_yszc = (TextView) findViewById(R.id.reg_yszc);
        reg_yszc.setText(Html.fromHtml("<u>隐私政策</u>"));
        reg_yszc.setOnClickListener(this);

        InputFormat.convertCapitalize(Get_license_plate());
        InputFormat.convertCapitalize(Get_vin_no());
        this.Get_chooseArea().setOnClickListener(this);

        sex_value = (TextView) findViewById(R.id.sex_value);
        ((FlipImageView) findViewById(R.id.Register)).setOnFlipListener(this);

        // Submit later reads the sex only from sex_value's text, so whatever this popup writes
        // there decides the value sent.
        sexPopWindow = new SexChoosePopWindow(this, choose_sex, sex_value);
        sexPopWindow.loadSex();

        // Each focus listener drives onFocusChange, which restyles an underline found through the
        // field's parent layouts.
        this.Get_license_plate().setOnFocusChangeListener(this);
        this.Get_vin_no().setOnFocusChangeListener(this);
        this.Get_car_owner().setOnFocusChangeListener(this);
        this.Get_email().setOnFocusChangeListener(this);
        this.Get_phone().setOnFocusChangeListener(this);
        this.Get_password().setOnFocusChangeListener(this);
        this.Get_password_again().setOnFocusChangeListener(this);
        this.Get_chooseAbbreviation().setOnClickListener(this);

        addBroad();
        registerReceiver();

    }

    @Override
    public void NoInternet() {
        // Shows the no-network layout instead of the form, so none of the form's views or
        // receivers exist in this state.
        setContentView(R.layout.item_nowifi);
        NoWifi();
    }

    @Override
    public void IsMobileNet() {
        // Mobile data and Wi-Fi lead to the same form; init is the only place the layout,
        // listeners and receivers are set up.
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

    /**
     * Shared by the plain click listener and onFlipEnd; an exception thrown in any branch, Submit
     * included, is caught and printed here.
     */
    private void ClickView(View v) {
        try {
            switch (v.getId()) {
                case R.id.Register:
                    Submit();
                    break;
                case R.id.chooseArea:
                    // A new AreaChoosePopWindow is built on each tap, tied to the area row and to
                    // the area_value text that Submit sends as Region.
                    new AreaChoosePopWindow(ActivityRegister.this, Get_chooseArea(), Get_area_value()).showWindow(v);
                    break;
                case R.id.chooseAbbreviation:
                    Intent intent = new Intent();
                    intent.setClass(this, ActivityAbbreviationChoose.class);
                    startActivity(intent);
                    break;
                case R.id.choose_sex:
                    sexPopWindow.showWindow(v);
                    break;
                case R.id.chooseBri:
                    // The picker is given the myBri view and its current hint; Submit sends
                    // myBri's tag, not its text, as Birthday.
                    SelectNowDate puw = new SelectNowDate(ActivityRegister.this, Get_myBri(), true, Get_myBri().getHint().toString());
                    puw.showAtLocation(findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.reg_sytk:
                    Intent intent1 = new Intent();
                    intent1.putExtra("barTitle", "使用条款");
                    intent1.putExtra("type", 1);
                    intent1.setClass(this, ActivityClause.class);
                    startActivity(intent1);
                    break;
                case R.id.reg_yszc:
                    Intent intent2 = new Intent();
                    intent2.putExtra("barTitle", "隐私政策");
                    intent2.putExtra("type", 2);
                    intent2.setClass(this, ActivityClause.class);
                    startActivity(intent2);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only after onClick(FlipImageView) has called Util.beginWaiting, so every early return
     * releases the waiting state first; on success the release is left to mReceiver.
     */
    private void Submit() {
        String plateNumber = Get_license_plate().getText().toString();

        // Plate checks run only if an abbreviation or a plate number was given; with both empty,
        // plateNumber stays the empty string and is sent that way.
        if (!StringUtil.isEmpty(Get_AbbreviationValue().getText().toString()) ||
                !StringUtil.isEmpty(plateNumber)) {

            // A typed plate number without a chosen abbreviation is rejected.
            if (StringUtil.isEmpty(Get_AbbreviationValue().getText().toString())) {
                Util.releaseWaiting();
                ShowMessage.showToast("请选择车牌简称", ActivityRegister.this, false);
                return;
            }

            //车牌简称选择"其他"时输入完整车牌号，否则车牌号为所选简称加上输入部分
            if (Get_AbbreviationValue().getText().toString().equals("其他")) {

                if (StringUtil.isEmpty(plateNumber)) {
                    Util.releaseWaiting();
                    ShowMessage.showToast("请输入完整车牌号", ActivityRegister.this, false);
                    return;
                }

                // With "其他" the typed text must already be a full plate, and it is sent unchanged.
                if (!InputFormat.isPlateNumber(plateNumber)) {
                    Util.releaseWaiting();
                    ShowMessage.showToast("请输入正确的车牌号", ActivityRegister.this, false);
                    return;
                }

            } else {

                if (StringUtil.isEmpty(plateNumber)) {
                    Util.releaseWaiting();
                    ShowMessage.showToast("请输入车牌号后六位", ActivityRegister.this, false);
                    return;
                }

                // The joined text is checked and then kept as the plate: abbreviation X plus typed
                // A12345 is validated and sent as XA12345.
                if (!InputFormat.isPlateNumber(Get_AbbreviationValue().getText().toString() + plateNumber)) {
                    Util.releaseWaiting();
                    ShowMessage.showToast("请输入正确的车牌号", ActivityRegister.this, false);
                    return;
                }

                plateNumber = Get_AbbreviationValue().getText().toString() + plateNumber;
            }

        }

        // The remaining checks run in a fixed order and stop at the first field whose testValidity
        // fails; the email field is not passed through testValidity here.
        if (!this.Get_vin_no().testValidity()) {
            Util.releaseWaiting();
            return;
        }

        if (!this.Get_car_owner().testValidity()) {
            Util.releaseWaiting();
            return;
        }

        if (!this.Get_phone().testValidity()) {
            Util.releaseWaiting();
            return;
        }
        if (!this.Get_password().testValidity()) {
            Util.releaseWaiting();
            return;
        }
        if (!this.Get_password_again().testValidity()) {
            Util.releaseWaiting();

            return;
        }
        // Both password fields can pass their own checks and still differ; a mismatch is reported
        // on the second field.
        if (!this.Get_password().getText().toString().equals(this.Get_password_again().getText().toString())) {
            Util.releaseWaiting();

            this.Get_password_again().setError("两次填写密码不正确");
            return;
        }
        RegisterRequest request = Util.getRequest(RegisterRequest.class);
        request.LicensePlate = plateNumber;
        request.FrameNO = this.Get_vin_no().getText().toString();
        request.Name = this.Get_car_owner().getText().toString();
        // Only the exact text 先生 gives 1; any other text in sex_value gives 0.
        sex = this.sex_value.getText().toString().equals("先生") ? 1 : 0;
        request.Sex = sex;
        // getTag returns null when no tag was set, so Birthday is null unless a String tag was
        // stored on myBri; a tag of another type would fail this cast.
        request.Birthday = (String) this.Get_myBri().getTag();
        request.Region = this.Get_area_value().getText().toString();
        request.Email = this.Get_email().getText().toString();
        request.Mobile = this.Get_phone().getText().toString();
        request.Password = Get_password().getText().toString();
        // Coordinates and city come from the static LocationValue fields, turned into text by
        // string concatenation.
        request.Longitude = LocationValue.Longitude + "";
        request.Latitude = LocationValue.Latitude + "";
        request.Location = LocationValue.City;

        // The getLocalClassName() argument is the same string that registerReceiver appends to the
        // complete and error actions.
        NetServiceCenter.RegisterRequest(this, request, null, this.getLocalClassName());
    }

    /**
     * Each accessor below calls findViewById on every use instead of caching, so it returns null
     * until init has set activity_register as the layout.
     */
    private TextView Get_myBri() {
        return ((TextView) this.findViewById(R.id.myBri));
    }

    private RelativeLayout Get_chooseArea() {
        return ((RelativeLayout) this.findViewById(R.id.chooseArea));
    }

    private TextView Get_area_value() {
        return ((TextView) this.findViewById(R.id.area_value));
    }

    private ClearEditText Get_license_plate() {
        return ((ClearEditText) this.findViewById(R.id.license_plate));
    }

    private FormEditText Get_vin_no() {
        return ((FormEditText) this.findViewById(R.id.vin_no));
    }

    private FormEditText Get_car_owner() {
        return ((FormEditText) this.findViewById(R.id.car_owner));
    }

    private FormEditText Get_email() {
        return ((FormEditText) this.findViewById(R.id.email));
    }

    private FormEditText Get_phone() {
        return ((FormEditText) this.findViewById(R.id.phone));
    }

    private FormEditText Get_password() {
        return ((FormEditText) this.findViewById(R.id.password));
    }

    private FormEditText Get_password_again() {
        return ((FormEditText) this.findViewById(R.id.password_again));
    }

    private LinearLayout Get_chooseAbbreviation() {
        return ((LinearLayout) this.findViewById(R.id.chooseAbbreviation));
    }

    private TextView Get_AbbreviationValue() {
        return ((TextView) this.findViewById(R.id.AbbreviationValue));
    }


    /**
     * Handles the RegisterResponse broadcasts; both callbacks release the waiting state that the
     * flip click began.
     */
    private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<RegisterResponse>() {

        @Override
        public void onComplet(RegisterResponse data) {
            Util.releaseWaiting();
            // A null response only releases the waiting state and does nothing else.
            if (data != null) {

                if (data.StatusCode != OpResultCode.SUCCESS) {
                    Util.handlerFailResponse(data);
                } else {
                    // UserInfo and ProjectSetting are each saved only when present, through the
                    // DAO from Util, before the screen is left.
                    if (data.UserInfo != null) {
                        data.UserInfo.Save(Util.getDao());
                    }
                    if (data.ProjectSetting != null) {
                        data.ProjectSetting.Save(Util.getDao());
                    }

                    //发送关闭此之前activity的广播
                    Intent intent2 = new Intent();
                    intent2.setAction(CLOSEACTION);
                    ActivityRegister.this.sendBroadcast(intent2);

                    // Opens ActivityIndex and finishes this activity, so the form is removed from
                    // the back stack.
                    Intent intent = new Intent();
                    intent.setClass(ActivityRegister.this, ActivityIndex.class);
                    ActivityRegister.this.startActivity(intent);
                    ActivityRegister.this.finish();

                }
            }
        }

        @Override
        public void onError(TxException error) {
            Util.releaseWaiting();
            // Errors go to Util.handlerTxException after the waiting state is released, like the
            // failure path of onComplet.
            Util.handlerTxException(error);

        }
    };

    @Override
    public void onClick(FlipImageView view) {

        // Waiting starts here, before the animation, and is released either by a failed check in
        // Submit or by mReceiver.
        Util.beginWaiting();

        // Nothing is sent here; onFlipEnd calls ClickView once the animation has finished.
        view.toggleFlip();

        // These settings come after toggleFlip: 500 ms with deceleration, all three rotation axes
        // off and rotation reversed.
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
        // The flipped view is the one found by R.id.Register, so ClickView routes it to Submit.
        ClickView(view);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Focus gain draws a 3-pixel #3f51b5 underline and focus loss a 1-pixel #CCCCCC one; the
        // height is in raw pixels while the margins are converted from dp.
        if (hasFocus) {

            // The car owner field sits two RelativeLayouts deep; its underline is child 1 of the
            // grandparent's child 2, and these casts fail if that nesting changes.
            if (v.getId() == R.id.car_owner) {
                RelativeLayout rel1 = (RelativeLayout) v.getParent();
                RelativeLayout rel2 = (RelativeLayout) rel1.getParent();
                RelativeLayout rel3 = (RelativeLayout) rel2.getChildAt(2);
                View view = rel3.getChildAt(1);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, 3);
                params.topMargin = ViewHelper.dip2px(this, 10);
                params.leftMargin = ViewHelper.dip2px(this, 7);
                params.rightMargin = ViewHelper.dip2px(this, 4);
                // The RelativeLayout rules must be added again because setLayoutParams replaces
                // the old parameters entirely.
                params.addRule(RelativeLayout.LEFT_OF, R.id.Linear1);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                view.setBackgroundColor(Color.parseColor("#3f51b5"));
                view.setLayoutParams(params);
            } else {

                LinearLayout linear = (LinearLayout) v.getParent();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        3);
                View view;
                // The plate field's underline is child 1 with no left margin; every other field's
                // underline is child 2 with a 4 dp left margin.
                if (v.getId() == R.id.license_plate) {

                    view = linear.getChildAt(1);
                    params.topMargin = ViewHelper.dip2px(this, 10);
                    params.leftMargin = ViewHelper.dip2px(this, 0);
                    params.rightMargin = ViewHelper.dip2px(this, 4);

                } else {
                    view = linear.getChildAt(2);
                    params.topMargin = ViewHelper.dip2px(this, 10);
                    params.leftMargin = ViewHelper.dip2px(this, 4);
                    params.rightMargin = ViewHelper.dip2px(this, 4);
                }
                view.setBackgroundColor(Color.parseColor("#3f51b5"));
                view.setLayoutParams(params);
            }

        } else {

            // Same lookup as the focused branch, with only the thin grey style changed.
            if (v.getId() == R.id.car_owner) {
                RelativeLayout rel1 = (RelativeLayout) v.getParent();
                RelativeLayout rel2 = (RelativeLayout) rel1.getParent();
                RelativeLayout rel3 = (RelativeLayout) rel2.getChildAt(2);
                View view = rel3.getChildAt(1);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, 1);
                params.topMargin = ViewHelper.dip2px(this, 10);
                params.leftMargin = ViewHelper.dip2px(this, 7);
                params.rightMargin = ViewHelper.dip2px(this, 4);
                params.addRule(RelativeLayout.LEFT_OF, R.id.Linear1);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                view.setBackgroundColor(Color.parseColor("#CCCCCC"));
                view.setLayoutParams(params);
            } else {

                LinearLayout linear = (LinearLayout) v.getParent();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        1);
                View view;
                if (v.getId() == R.id.license_plate) {
                    view = linear.getChildAt(1);
                    params.topMargin = ViewHelper.dip2px(this, 10);
                    params.leftMargin = ViewHelper.dip2px(this, 0);
                    params.rightMargin = ViewHelper.dip2px(this, 4);

                } else {
                    view = linear.getChildAt(2);
                    params.topMargin = ViewHelper.dip2px(this, 10);
                    params.leftMargin = ViewHelper.dip2px(this, 4);
                    params.rightMargin = ViewHelper.dip2px(this, 4);
                }
                view.setBackgroundColor(Color.parseColor("#CCCCCC"));
                view.setLayoutParams(params);
            }

        }

    }

    /**
     * Each action is the RegisterResponse action plus an underscore and this activity's local
     * class name, so this receiver gets only replies sent under that name.
     */
    private void registerReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Util.getCompletAction(RegisterResponse.class) + "_" + this.getLocalClassName());
        myIntentFilter.addAction(Util.getErrorAction(RegisterResponse.class) + "_"
                + this.getLocalClassName());

        this.registerReceiver(mReceiver, myIntentFilter);
    }

    //注册广播
    private void addBroad() {
        // Unlike registerReceiver, this filter uses the fixed ACTION string with no class-name
        // suffix.
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction(ACTION);
        this.registerReceiver(mInVisibleReceiver, refreshFilter);
    }


    private BroadcastReceiver mInVisibleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // The "abbreviation" extra replaces the AbbreviationValue text that Submit reads when
            // it builds the plate.
            if (action.equals(ACTION)) {
                String abbreviation = intent.getStringExtra("abbreviation");
                ActivityRegister.this.Get_AbbreviationValue().setText(abbreviation);
            }
        }

    };


}
