/*
 * Time picker dialog that, when type is 0, snaps each new minute to a quarter hour through
 * setCurrentMinute, then passes the change to the superclass. The rounding direction is worked out
 * differently below and from API 11.
 */
package ibusiness.lonfuford.common;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 时间控件-时分
 *
 */
public class MyTimePicker extends TimePickerDialog {
	private final Calendar cd = Calendar.getInstance();
	private int nHour = cd.get(Calendar.HOUR_OF_DAY);
	private int nMinute = cd.get(Calendar.MINUTE);
	private int mHour = 0, mMinute = 0;
	/**
	 * 0, the default, turns on quarter-hour snapping; other values leave the minute as chosen.
	 */
	private int type = 0;

	private int currentapiVersion = Build.VERSION.SDK_INT;
	
	/**
	 * 时间被选中时的监听
	 * @param context 上下文
	 * @param callBack 时间被选中的监听对象
	 * @param hourOfDay 当前小时
	 * @param minute 当前分钟
	 * @param is24HourView 是否24小时 true:使用24小时制， false：使用12小时制
	 * @param title 标题
	 * @param type 类型 0：分钟按15分钟间隔调整
	 */
	public MyTimePicker(Context context, OnTimeSetListener callBack,
			int hourOfDay, int minute, boolean is24HourView, String title, int type) {
		super(context, callBack, hourOfDay, minute, is24HourView);
		this.mHour = hourOfDay;
		this.mMinute = minute;
		this.setButton(BUTTON_POSITIVE, "确定", this);
		this.setTitle(title);
		this.type = type;
	}

	@Override
	public void setView(View view) {
		TimePicker tp = (TimePicker) view;
		tp.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		super.setView(view);
	}

	@SuppressLint("NewApi")
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		view.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
			// Quarter minutes pass through unchanged, which also lets a snapped value through when
			// it comes back into this method.
			if(type == 0 && minute != 15 && minute != 30 && minute != 45 && minute != 0){
				int value = 0;
				// Below API 11 the number in the minute field sets the direction: a larger minute
				// moves up, e.g. 31 to 45 and 46 to 0, a smaller one down, e.g. 44 to 30; an equal
				// one gives 0.
				if(currentapiVersion<11){
					LinearLayout layout = (LinearLayout) view.getChildAt(0);
					NumberPicker numberPicker = (NumberPicker) layout.getChildAt(1);
					EditText editText = (EditText) numberPicker.getChildAt(1);
					int current = Integer.parseInt(editText.getText().toString());
					if(minute > current){
						if(minute >= 45 && minute <= 59){
							value = 0;
						}else if(minute >= 30 && minute < 45){
							value = 45;
						}else if(minute >= 15 && minute < 30){
							value = 30;
						}else if(minute >= 0 && minute < 15){
							value = 15;
						}
					}else if(minute < current){
						if(minute > 45 && minute <= 59){
							value = 45;
						}else if(minute >= 30){
							value = 30;
						}else if(minute >= 15){
							value = 15;
						}else if(minute >= 0){
							value = 0;
						}
					}
				}else if(currentapiVersion>=11){
						// From API 11 the minute drops to the quarter at or below it, unless it is
						// one past that quarter: 16 becomes 30 and 46 becomes 0, while 14 and 59
						// become 0 and 45.
						if(minute >= 45 && minute <= 59){
							value = 45;
						}else if(minute >= 30 && minute < 45){
							value = 30;
						}else if(minute >= 15 && minute < 30){
							value = 15;
						}else if(minute >= 0 && minute < 15){
							value = 0;
						}else{
							value = 45;
						}
						if(minute-value == 1){
							if(minute >= 45 && minute <= 59){
								value = 0;
							}else if(minute >= 30){
								value = 45;
							}else if(minute >= 15){
								value = 30;
							}else if(minute > 0){
								value = 15;
							}else{
								value = 15;
							}
						}
				}
					view.setCurrentMinute(value);
			}
		super.onTimeChanged(view, hourOfDay, minute);
	}
}
