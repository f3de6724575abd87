/*
 * Date picker dialog that, for type 1 or 2, hides and disables the minus or plus buttons of the
 * year, month and day spinners that would step past today's date. The constructor stores the
 * starting date and, from API 11 on, posts a message that replays that date one second later.
 * onDateChanged reaches each spinner's buttons and text field by child position, using one of two
 * layouts chosen by API level. It then compares the shown date with today's, field by field from
 * year down.
 */
package ibusiness.lonfuford.common;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 时间控件-年月日
 *
 */
@SuppressLint("NewApi")
public class MyDatePicker extends DatePickerDialog {
	/**
	 * Today's date, read once when the dialog is built; the month is zero-based, like the month
	 * values the DatePicker passes to onDateChanged.
	 */
	private final Calendar cd = Calendar.getInstance();
	private final int nYear = cd.get(Calendar.YEAR);
	private final int nMonth = cd.get(Calendar.MONTH);
	private final int nDay = cd.get(Calendar.DAY_OF_MONTH);
	/**
	 * Date given to the constructor; only the delayed message reads it, to apply the limits before
	 * the user changes anything.
	 */
	private int mYear = 0, mMonth = 0, mDay = 0;
	/**
	 * -1 means no limit, 1 not earlier than today and 2 not later; onDateChanged changes buttons
	 * only for 1 and 2, so any other value leaves every button as it is.
	 */
	private int type = -1;

	private int currentapiVersion = Build.VERSION.SDK_INT;

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					// Replays the constructor's date through this class's own onDateChanged so the
					// limits hold from the start.
					onDateChanged(getDatePicker(), mYear, mMonth, mDay);
				} catch (Exception e) {
					e.getMessage();
				}
				break;
			}
		}
	};
	
	/**
	 * 时间日期被选中时的监听
	 * @param context 上下文
	 * @param callBack 时间日期被选中的监听对象
	 * @param year 当前年
	 * @param monthOfYear 当前月
	 * @param dayOfMonth 当前日
	 * @param type 不限制：-1，不早于当前日期：1，不晚于当前日期：2
	 * @param titile 标题
	 */
	public MyDatePicker(Context context, OnDateSetListener callBack, int year,int monthOfYear, int dayOfMonth, int type, String titile) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		// The dialog itself handles the positive button; DatePickerDialog's click handling passes
		// the chosen date to callBack.
		this.setButton(BUTTON_POSITIVE, "确定", this);
		this.setTitle(titile);
		this.type = type;
		this.mYear = year;
		this.mMonth = monthOfYear;
		this.mDay = dayOfMonth;
		
		// The check is sent only from API 11 on, one second after construction rather than from
		// inside the constructor.
		if(currentapiVersion>=11){
			Message message = handler.obtainMessage(0);
			handler.sendMessageDelayed(message, 1000);
		}
	}

	@Override
	public void setView(View view) {
		// The cast assumes the content is a DatePicker; blocking descendant focus keeps the
		// spinners' text fields from taking focus.
		DatePicker dp = (DatePicker) view;
		dp.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		super.setView(view);
	}

	@Override
	@SuppressLint("NewApi")
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		try {
			if (view == null) {
				return;
			}
			NumberPicker numpk_year = null;
			NumberPicker numpk_month = null;
			NumberPicker numpk_day = null;
			
			ImageButton ibtn_year_sub = null;
			ImageButton ibtn_month_sub = null;
			ImageButton ibtn_day_sub = null;
			
			ImageButton ibtn_year_add = null;
			ImageButton ibtn_month_add = null;
			ImageButton ibtn_day_add = null;
			
			TextView ev_year = null;
			TextView ev_month = null;
			TextView ev_day = null;
			
			
			if(currentapiVersion>=11){
				// From API 11 on, the picker's first child holds a LinearLayout whose children 0,
				// 1 and 2 are taken as the year, month and day NumberPickers; inside each, child 0
				// is the minus button, 1 the text field and 2 the plus button. A layout that
				// differs makes a cast fail, and the catch at the end stops the method.
				numpk_year = (NumberPicker) ((LinearLayout)((LinearLayout)(view.getChildAt(0))).getChildAt(0)).getChildAt(0);
				ibtn_year_sub = (ImageButton) ((NumberPicker)((LinearLayout)((LinearLayout)(view.getChildAt(0))).getChildAt(0)).getChildAt(0)).getChildAt(0);
				
				ev_year = (TextView) ((NumberPicker)((LinearLayout)((LinearLayout)(view.getChildAt(0))).getChildAt(0)).getChildAt(0)).getChildAt(1);
				ev_year.setInputType(InputType.TYPE_NULL);
				ibtn_year_add = (ImageButton) ((NumberPicker)((LinearLayout)((LinearLayout)(view.getChildAt(0))).getChildAt(0)).getChildAt(0)).getChildAt(2);
				
				numpk_month = (NumberPicker) ((LinearLayout)((LinearLayout)(view.getChildAt(0))).getChildAt(0)).getChildAt(1);
				ibtn_month_sub = (ImageButton) ((NumberPicker)((LinearLayout)((LinearLayout)(view.getChildAt(0))).getChildAt(0)).getChildAt(1)).getChildAt(0);
				ev_month = (TextView) ((NumberPicker)((LinearLayout)((LinearLayout)(view.getChildAt(0))).getChildAt(0)).getChildAt(1)).getChildAt(1);
				ibtn_month_add = (ImageButton) ((NumberPicker)((LinearLayout)((LinearLayout)(view.getChildAt(0))).getChildAt(0)).getChildAt(1)).getChildAt(2);
				ev_month.setInputType(InputType.TYPE_NULL);
				
				numpk_day = (NumberPicker) ((LinearLayout)((LinearLayout)(view.getChildAt(0))).getChildAt(0)).getChildAt(2);
				ibtn_day_sub = (ImageButton) ((NumberPicker)((LinearLayout)((LinearLayout)(view.getChildAt(0))).getChildAt(0)).getChildAt(2)).getChildAt(0);
				ev_day = (TextView) ((NumberPicker)((LinearLayout)((LinearLayout)(view.getChildAt(0))).getChildAt(0)).getChildAt(2)).getChildAt(1);
				ibtn_day_add = (ImageButton) ((NumberPicker)((LinearLayout)((LinearLayout)(view.getChildAt(0))).getChildAt(0)).getChildAt(2)).getChildAt(2);
				ev_day.setInputType(InputType.TYPE_NULL);
				
				// Not later than today. At this year the year plus button hides, and month and then
				// day are compared with today's, their plus buttons hiding the same way; an earlier
				// year or month shows the plus buttons below it. Not earlier than today (type 1)
				// mirrors this with the minus buttons. INVISIBLE keeps the button's space.
				if (type == 2) {
					if (year >= nYear) {
						ibtn_year_add.setVisibility(View.INVISIBLE);
						ibtn_year_add.setEnabled(false);
						ev_year.setEnabled(false);
						// Example with today as month 5, day 10 of this year: month 5, day 8 hides
						// the year and month plus buttons and shows the day plus button; month 5,
						// day 12 hides all three.
						if (month >= nMonth) {
							ibtn_month_add.setVisibility(View.INVISIBLE);
							ibtn_month_add.setEnabled(false);
							ev_month.setEnabled(false);
							if (day >= nDay) {
								ibtn_day_add.setVisibility(View.INVISIBLE);
								ibtn_day_add.setEnabled(false);
								ev_day.setEnabled(false);
							} else if (day < nDay) {
								ibtn_day_add.setVisibility(View.VISIBLE);
								ibtn_day_add.setEnabled(true);
								ev_day.setEnabled(true);
							}
						} else if (month < nMonth) {
							// Any day of an earlier month stays reachable, so the day plus button
							// shows whatever the day is.
							ibtn_month_add.setVisibility(View.VISIBLE);
							ibtn_month_add.setEnabled(true);
							ibtn_day_add.setVisibility(View.VISIBLE);
							ibtn_day_add.setEnabled(true);
							ev_day.setEnabled(true);
							ev_month.setEnabled(true);
						}
					} else if (year < nYear) {
						// From an earlier year every field may still go up, so all three plus
						// buttons and text fields are turned back on.
						ibtn_year_add.setVisibility(View.VISIBLE);
						ibtn_year_add.setEnabled(true);
						ibtn_month_add.setVisibility(View.VISIBLE);
						ibtn_month_add.setEnabled(true);
						ibtn_day_add.setVisibility(View.VISIBLE);
						ibtn_day_add.setEnabled(true);
						ev_year.setEnabled(true);
						ev_day.setEnabled(true);
						ev_month.setEnabled(true);
					}
				} else if (type == 1) {
					// Example with today as month 5, day 10 of this year: month 5, day 12 hides
					// the year and month minus buttons and shows the day minus button; month 4,
					// day 3 hides all three.
					if (year <= nYear) {
						ibtn_year_sub.setVisibility(View.INVISIBLE);
						ibtn_year_sub.setEnabled(false);
						ev_year.setEnabled(false);
						if (month <= nMonth) {
							ibtn_month_sub.setVisibility(View.INVISIBLE);
							ibtn_month_sub.setEnabled(false);
							ev_month.setEnabled(false);
							if (day <= nDay) {
								ibtn_day_sub.setVisibility(View.INVISIBLE);
								ibtn_day_sub.setEnabled(false);
								ev_day.setEnabled(false);
							} else if (day > nDay) {
								ibtn_day_sub.setVisibility(View.VISIBLE);
								ibtn_day_sub.setEnabled(true);
								ev_day.setEnabled(true);
							}
						} else if (month > nMonth) {
							// A later month at this year leaves every day of it reachable, so the
							// month and day minus buttons come back.
							ibtn_month_sub.setVisibility(View.VISIBLE);
							ibtn_month_sub.setEnabled(true);
							ibtn_day_sub.setVisibility(View.VISIBLE);
							ibtn_day_sub.setEnabled(true);
							ev_day.setEnabled(true);
							ev_month.setEnabled(true);
						}
					} else if (year > nYear) {
						ibtn_year_sub.setVisibility(View.VISIBLE);
						ibtn_year_sub.setEnabled(true);
						ibtn_month_sub.setVisibility(View.VISIBLE);
						ibtn_month_sub.setEnabled(true);
						ibtn_day_sub.setVisibility(View.VISIBLE);
						ibtn_day_sub.setEnabled(true);
						ev_year.setEnabled(true);
						ev_day.setEnabled(true);
						ev_month.setEnabled(true);
					}
				}
			}else{
				// Below API 11 the NumberPickers sit directly in the picker's first child, and the
				// middle child of each is cast to EditText; the rules that follow match the branch
				// above.
				numpk_year = (NumberPicker) ((LinearLayout)(view.getChildAt(0))).getChildAt(0);
				ibtn_year_sub = (ImageButton) numpk_year.getChildAt(0);
				ibtn_year_add = (ImageButton) numpk_year.getChildAt(2);
				ev_year = (EditText) numpk_year.getChildAt(1);
				ev_year.setInputType(InputType.TYPE_NULL);
				
				numpk_month = (NumberPicker) ((LinearLayout)(view.getChildAt(0))).getChildAt(1);
				ibtn_month_sub = (ImageButton) numpk_month.getChildAt(0);
				ibtn_month_add = (ImageButton) numpk_month.getChildAt(2);
				ev_month = (EditText) numpk_month.getChildAt(1);
				ev_month.setInputType(InputType.TYPE_NULL);
				
				numpk_day = (NumberPicker) ((LinearLayout)(view.getChildAt(0))).getChildAt(2);
				ibtn_day_sub = (ImageButton) numpk_day.getChildAt(0);
				ibtn_day_add = (ImageButton) numpk_day.getChildAt(2);
				ev_day = (EditText) numpk_day.getChildAt(1);
				ev_day.setInputType(InputType.TYPE_NULL);

				if (type == 2) {
					if (year >= nYear) {
						ibtn_year_add.setVisibility(View.INVISIBLE);
						ibtn_year_add.setEnabled(false);
						ev_year.setEnabled(false);
						if (month >= nMonth) {
							ibtn_month_add.setVisibility(View.INVISIBLE);
							ibtn_month_add.setEnabled(false);
							ev_month.setEnabled(false);
							if (day >= nDay) {
								ibtn_day_add.setVisibility(View.INVISIBLE);
								ibtn_day_add.setEnabled(false);
								ev_day.setEnabled(false);
							} else if (day < nDay) {
								ibtn_day_add.setVisibility(View.VISIBLE);
								ibtn_day_add.setEnabled(true);
								ev_day.setEnabled(true);
							}
						} else if (month < nMonth) {
							ibtn_month_add.setVisibility(View.VISIBLE);
							ibtn_month_add.setEnabled(true);
							ibtn_day_add.setVisibility(View.VISIBLE);
							ibtn_day_add.setEnabled(true);
							ev_day.setEnabled(true);
							ev_month.setEnabled(true);
						}
					} else if (year < nYear) {
						ibtn_year_add.setVisibility(View.VISIBLE);
						ibtn_year_add.setEnabled(true);
						ibtn_month_add.setVisibility(View.VISIBLE);
						ibtn_month_add.setEnabled(true);
						ibtn_day_add.setVisibility(View.VISIBLE);
						ibtn_day_add.setEnabled(true);
						ev_year.setEnabled(true);
						ev_day.setEnabled(true);
						ev_month.setEnabled(true);
					}
				} else if (type == 1) {
					if (year <= nYear) {
						ibtn_year_sub.setVisibility(View.INVISIBLE);
						ibtn_year_sub.setEnabled(false);
						ev_year.setEnabled(false);
						if (month <= nMonth) {
							ibtn_month_sub.setVisibility(View.INVISIBLE);
							ibtn_month_sub.setEnabled(false);
							ev_month.setEnabled(false);
							if (day <= nDay) {
								ibtn_day_sub.setVisibility(View.INVISIBLE);
								ibtn_day_sub.setEnabled(false);
								ev_day.setEnabled(false);
							} else if (day > nDay) {
								ibtn_day_sub.setVisibility(View.VISIBLE);
								ibtn_day_sub.setEnabled(true);
								ev_day.setEnabled(true);
							}
						} else if (month > nMonth) {
							ibtn_month_sub.setVisibility(View.VISIBLE);
							ibtn_month_sub.setEnabled(true);
							ibtn_day_sub.setVisibility(View.VISIBLE);
							ibtn_day_sub.setEnabled(true);
							ev_day.setEnabled(true);
							ev_month.setEnabled(true);
						}
					} else if (year > nYear) {
						ibtn_year_sub.setVisibility(View.VISIBLE);
						ibtn_year_sub.setEnabled(true);
						ibtn_month_sub.setVisibility(View.VISIBLE);
						ibtn_month_sub.setEnabled(true);
						ibtn_day_sub.setVisibility(View.VISIBLE);
						ibtn_day_sub.setEnabled(true);
						ev_year.setEnabled(true);
						ev_day.setEnabled(true);
						ev_month.setEnabled(true);
					}
				}
			}
		} catch (Exception e) {
			// Stops at the first failure, so buttons already changed in this call keep their new
			// state.
			e.getMessage();
		}
	}
}
