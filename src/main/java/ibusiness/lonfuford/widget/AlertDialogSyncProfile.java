/*
 * Shows a centered dialog that collects a license plate, owner name and phone number, checks each
 * field, and reports the result to a ConfirmationClick listener. The two-argument constructor
 * inflates the layout, sizes the window, sets the hints, and wires this object as the click and
 * focus listener for the form. onClick validates the fields in order and passes the three texts to
 * YesClick only when all of them pass, while the cancel button calls NoClick. onFocusChange
 * restyles the underline next to whichever field gains or loses focus, and setBackground picks
 * rounded drawables by API level.
 */
package ibusiness.lonfuford.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.edittextform.widget.FormEditText;

import ibusiness.lonfuford.R;

import t3.common.ActivityUtil;
import t3.common.InputFormat;
import t3.imgwidget.ViewHelper;

/**
 *
 *申请提示
 */
public class AlertDialogSyncProfile extends Dialog implements android.view.View.OnClickListener,FormEditText.OnFocusChangeListener{


    private ConfirmationClick _temp;
    private Context mContext;
    /**
     * Read once per instance; setBackground compares it with 10 to choose between the two drawable
     * sets.
     */
    public int currentapiVersion= Build.VERSION.SDK_INT;

    public ActivityUtil Util;
    public AlertDialogSyncProfile(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets the content view, Util and mContext, so the getters, onClick and
     * onFocusChange all depend on the dialog being built through it.
     */
    public AlertDialogSyncProfile(Context context, int theme) {
        super(context, theme);
        Util = new ActivityUtil(context);
        mContext= context;

        setContentView(R.layout.item_syncprofile_alert);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width and height both come from ViewHelper's window size and the window is centered, so
        // the dialog window asks for the full window size that ViewHelper reports.
        lp.width = ViewHelper.getWindowWidth(getContext());
        lp.height = ViewHelper.getWindowHeight(getContext());
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        Get_look().setOnClickListener(this);

        Get_cancel().setOnClickListener(this);

        Get_car_owner().setHint("车主姓名");
        Get_car_owner().setOnFocusChangeListener(this);
        Get_phone().setHint("联系电话");
        Get_phone().setOnFocusChangeListener(this);
        Get_license_plate().setHint("车牌");
        // Only the plate field is passed to InputFormat.convertCapitalize; the owner and phone
        // fields get a hint and the focus listener only.
        InputFormat.convertCapitalize(Get_license_plate());

        Get_license_plate().setOnFocusChangeListener(this);

        setBackground();
    }

    public AlertDialogSyncProfile(Context context, boolean cancelable,
                                  DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    private TextView Get_title_txt(){
        return (TextView) this.findViewById(R.id.title_txt);
    }

    private TextView Get_look(){
        return (TextView) this.findViewById(R.id.look);
    }
    private TextView Get_setting_txt(){
        return (TextView) this.findViewById(R.id.setting_txt);
    }
    public void setLookText(String txt){
        Get_look().setText(txt);
    }
    public void setCancelText(String txt){
        Get_cancel().setText(txt);
    }
    public void setCancelGone(){
        Get_cancel().setVisibility(View.GONE);
    }
    private RelativeLayout Get_blue(){
        return (RelativeLayout) this.findViewById(R.id.blue);
    }
    private RelativeLayout Get_white(){
        return (RelativeLayout) this.findViewById(R.id.white);
    }
    private FormEditText Get_phone(){
        return (FormEditText) this.findViewById(R.id.phone);
    }
    private FormEditText Get_car_owner(){
        return (FormEditText) this.findViewById(R.id.car_owner);
    }
    private FormEditText Get_license_plate(){
        return (FormEditText) this.findViewById(R.id.license_plate);
    }
    private TextView Get_cancel(){
        return (TextView) this.findViewById(R.id.cancel);
    }
    public  ConfirmationClick get_temp() {
        return _temp;
    }
    public  void set_temp(ConfirmationClick _temp) {
        this._temp =  _temp;
    }
    public void SetTitle(String temp){
        Get_title_txt().setText(temp);
    }
    public void SetContent(String temp){
        Get_setting_txt().setText(temp);
    }
    /**
     * Callback for the two buttons; YesClick receives plate, owner and phone in that order, which
     * is not the order in which the hints are set.
     */
    public interface ConfirmationClick{
        public void YesClick(String license_plate,String car_owner,String phone);
        public void NoClick();
    }
    @Override
    public void onClick(View v) {
        try{
            switch(v.getId()){
                case R.id.cancel://取消
                    if(_temp != null){
                       _temp.NoClick();
                    }
                    break;

                case R.id.look:
                    // Fields are checked in the order plate, owner, phone. The first failing field
                    // calls Util.releaseWaiting and breaks out, so later fields are not checked
                    // and YesClick is not called.
                    if(!Get_license_plate().testValidity()){
                        Util.releaseWaiting();
                        break;
                    }
                    if(!Get_car_owner().testValidity()) {
                        Util.releaseWaiting();
                        break;
                    }
                    if(!Get_phone().testValidity()){
                        Util.releaseWaiting();
                        break;
                    }
                    // With no listener set, a valid form is checked but nothing is reported, and
                    // onClick does not dismiss the dialog.
                    if(_temp != null){
                     _temp.YesClick(Get_license_plate().getText().toString(),Get_car_owner().getText().toString(),Get_phone().getText().toString());
                    }
                    break;
            }
        }catch(Exception e){
            // Any exception from validation or from the listener is printed and swallowed, so the
            // click has no further effect.
            e.printStackTrace();
        }
    }

    private void setBackground(){
        // API levels above 10 use the rect_*_6 drawables, and level 10 and below use the _6_23
        // variants; for example, SDK_INT 9 takes the else branch.
        if(currentapiVersion>10){
            Get_white().setBackgroundResource(R.drawable.rect_white_bottom_6);
            Get_blue().setBackgroundResource(R.drawable.rect_blue_top_6);
        }else{
            Get_white().setBackgroundResource(R.drawable.rect_white_bottom_6_23);
            Get_blue().setBackgroundResource(R.drawable.rect_blue_top_6_23);
        }
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // 此处为得到焦点时的处理内容
            LinearLayout mLinear = (LinearLayout) v.getParent();
            View mView = mLinear.getChildAt(1);
            LinearLayout.LayoutParams BottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,2);
            BottomParams.topMargin = ViewHelper.dip2px(mContext, 10);
            BottomParams.leftMargin = ViewHelper.dip2px(mContext, 4);
            BottomParams.rightMargin = ViewHelper.dip2px(mContext, 4);
            mView.setBackgroundColor(Color.parseColor("#3f51b5"));
            mView.setLayoutParams(BottomParams);
        } else {
            // 此处为失去焦点时的处理内容
            LinearLayout mLinear = (LinearLayout) v.getParent();
            View mView = mLinear.getChildAt(1);
            LinearLayout.LayoutParams BottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,2);
            BottomParams.topMargin = ViewHelper.dip2px(mContext, 10);
            BottomParams.leftMargin = ViewHelper.dip2px(mContext, 4);
            BottomParams.rightMargin = ViewHelper.dip2px(mContext, 4);
            mView.setBackgroundColor(Color.parseColor("#CCCCCC"));
            mView.setLayoutParams(BottomParams);
        }
    }

}
