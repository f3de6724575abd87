/*
 * Popup with one wheel for picking a stored appointment time. The constructor splits the
 * pipe-separated AppointmentTimeValue from the local settings DAO into times. It builds a
 * SeatWheelAdapter subclass over the same stored value and keeps TextSeat in step with the wheel
 * through a change listener. Submit writes the chosen time into the given view as both text and
 * tag, and cancel just closes the popup. The content is wrapped in a ViewFlipper that starts
 * flipping when the popup is shown.
 */
package t3.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tx.ibusiness.core.StringUtil;

import t3.basics.R;
import t3.common.MSQLiteDAO;
import t3.model.S4ProjectSetting;

public class SelectSeat extends PopupWindow  implements android.view.View.OnClickListener {

	private View mMenuView;  
	
    private Activity mContext;
    
    private WheelView seat;
    
    private DateNumericAdapter seatAdapter;
    // 初始选中项
    private int mCurMins = 30;
    
	private ViewFlipper viewfipper;
	
	private Button btn_cancel;
    
    private Button btn_submit;
    
    private TextView title;
    
    public SelectSeat(Activity context,View view,String textTitle,String Date) {
        super(context);
        this.mContext = context;
        this.view = view;
        mDate = Date;
        /**
		  * 获取预约时间
		  */
        MSQLiteDAO dao = new MSQLiteDAO(mContext);
		 
		 S4ProjectSetting setting = dao.QueryS4ProjectSetting();
		 // AppointmentTimeValue must be non-null here, or split throws. For example, "08:00|14:00"
		 // gives two entries.
		 times = setting.AppointmentTimeValue.split("\\|");
        LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pick_seat, null);
        
        // 滚动
        viewfipper = new ViewFlipper(context);
        viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
        seat = (WheelView) mMenuView.findViewById(R.id.seat);
        
        btn_submit = (Button) mMenuView.findViewById(R.id.submit);
        
        btn_cancel = (Button) mMenuView.findViewById(R.id.cancel);
        
        title= (TextView) mMenuView.findViewById(R.id.title);
        
        title.setText(textTitle);
        
        btn_submit.setOnClickListener(this);
        
        btn_cancel.setOnClickListener(this);
        
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            	// Each change reloads TextSeat from times at the new current item, so the text
            	// that is submitted follows the wheel.
            	updateDays(seat);
            }
        };
        dateType = mContext.getResources().getStringArray(R.array.time);
        // Type 4 makes SeatWheelAdapter load the stored times itself and show them as text. The
        // item count comes from those times, not from the 0..3 range.
        seatAdapter = new DateNumericAdapter(context, 0, 3,4,5);
        seatAdapter.setTextType("");
        seat.setViewAdapter(seatAdapter);
        // This asks for start item 30. Whatever index the wheel settles on, updateDays below reads
        // it, and an index outside times leaves TextSeat as an empty string.
        seat.setCurrentItem(mCurMins);
        // 添加监听
        seat.addChangingListener(listener);
        
     // 更新选中值
        updateDays(seat);
        viewfipper.addView(mMenuView);
        
        // 100*60*1000 = 6000000 ms, or 100 minutes. The flipper holds only mMenuView, so flipping
        // has no other child to show.
        viewfipper.setFlipInterval(100 * 60 * 1000);
        // 设置SelectPicPopupWindow的View
        this.setContentView(viewfipper);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        update();
    }
    
    
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// Flipping begins only when the popup is shown, so no flip timer runs for a popup that is
		// never displayed.
		viewfipper.startFlipping();
	}

    /**
     * 更新当前选中的值
     */
    private void updateDays(WheelView seat) {
    	// Any exception, such as an index past the end of times, is printed and sets TextSeat to
    	// "", so the listener does not crash.
    	try{
    		/**
    		 * 当前选中值
    		 */
    		 TextSeat = times[seat.getCurrentItem()];
    	}catch(Exception e){
    		 e.printStackTrace();
    		 TextSeat = "";
    	}
    }
    
    // 日期
    private String[] dateType ;
    private final int SUBMIT = R.id.submit;
   
    private final int CANCEL = R.id.cancel;
    
    private String TextSeat;
    /** 已存储的预约时间 */
    private String[] times;
    /** 已选择的日期 */
    private String mDate;
    
    /**
     * Must be a TextView, because onClick casts it to write the chosen time.
     */
    private View view;
	@Override
	public void onClick(View v) {
		// Submit is refused with a toast while mDate is null or empty, and the popup stays open.
		// Otherwise TextSeat, which may be empty, is written as text and tag before the popup
		// closes.
		if(v.getId()==SUBMIT){
			if(StringUtil.isEmpty(mDate)){
				ShowMessage.showToast("请先选择日期", mContext, false);
				return;
			}else{
				((TextView)view).setText(TextSeat);
				((TextView)view).setTag(TextSeat);
				dismiss();
			}
		}else if(v.getId()==CANCEL){
			dismiss();
		}
	}
    
    /**
     * Wheel adapter that shows the stored times in 24-size sans-serif text; getItemText defers to
     * SeatWheelAdapter.
     */
    private class DateNumericAdapter extends SeatWheelAdapter {
        
        /**
         * Constructor
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue, int type, int current) {
            // With type 4, the super constructor reads times from the DAO again, apart from
            // SelectSeat's own array. Both split the same stored value, so the indexes line up.
            super(context, minValue, maxValue,type);
            setTextSize(24);
        }
        
        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }
        
        @Override
        public CharSequence getItemText(int index) {
            	return super.getItemText(index);
        }
    }

}
