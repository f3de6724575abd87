/*
 * Wheel indices map to values: year index i is minYear + i, month index m is month m + 1, and day
 * index d is day d + 1. A year or month change rebuilds the day wheel through updateDays. On
 * submit the indices become a yyyy-MM-dd string, which is compared with today's, and Refuse
 * decides whether to block it. A subclass can change that rule by overriding Refuse.
 */
package t3.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

import t3.basics.R;

/**
 * Popup with year, month and day wheels, preset to today. On submit it writes the display date
 * into the TextView's text and yyyy-MM-dd into its tag. When type is true, a date after today is
 * refused with a toast and the popup stays open.
 */
public class SelectNowDate extends PopupWindow implements View.OnClickListener {

	/** The year wheel runs from this many years back to next year. */
	private static final int YEARS = 100;

	private WheelView year;
	private WheelView month;
	private WheelView day;

	private Activity mContext;
	private TextView view;
	/**
	 * Read by Refuse; true forbids dates after today.
	 */
	protected boolean type = false;
	/**
	 * The year at wheel index 0, which is 100 years before the current year.
	 */
	private int minYear;
	private String[] dateType;

	public SelectNowDate(Activity context, TextView view, boolean type, String textTitle) {
		super(context);
		this.mContext = context;
		this.view = view;
		this.type = type;
		Calendar now = Calendar.getInstance();
		minYear = now.get(Calendar.YEAR) - YEARS;

		View mMenuView = LayoutInflater.from(context).inflate(R.layout.pick_date, null);
		year = (WheelView) mMenuView.findViewById(R.id.year);
		month = (WheelView) mMenuView.findViewById(R.id.month);
		day = (WheelView) mMenuView.findViewById(R.id.day);
		((TextView) mMenuView.findViewById(R.id.title)).setText(textTitle);
		mMenuView.findViewById(R.id.submit).setOnClickListener(this);
		mMenuView.findViewById(R.id.cancel).setOnClickListener(this);

		// 年、月、日
		dateType = context.getResources().getStringArray(R.array.date);
		// The wheel spans minYear through next year, 102 items, so index YEARS is the current
		// year.
		year.setViewAdapter(Adapter(context, minYear, minYear + YEARS + 1, dateType[0]));
		year.setCurrentItem(YEARS);
		month.setViewAdapter(Adapter(context, 1, 12, dateType[1]));
		// Calendar.MONTH is zero-based, like the wheel index.
		month.setCurrentItem(now.get(Calendar.MONTH));
		// Must run before the day is set, so the day wheel already has an adapter for this month's
		// length.
		updateDays();
		// DAY_OF_MONTH starts at 1, hence the minus 1.
		day.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		// Only year and month change the month's length, so the day wheel needs no listener.
		year.addChangingListener(listener);
		month.addChangingListener(listener);

		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// With a non-null background, the popup closes on an outside touch or Back.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		update();
	}

	private NumericWheelAdapter Adapter(Context context, int minValue, int maxValue, String textType) {
		NumericWheelAdapter adapter = new NumericWheelAdapter(context, minValue, maxValue);
		adapter.setTextSize(24);
		adapter.setTextType(textType);
		return adapter;
	}

	/**
	 * Gives the day wheel the days of the chosen month, keeping the chosen day where it exists.
	 */
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		// Day 1 avoids a roll-over: with the 31st set and a 30-day month chosen, the calendar
		// would move into the next month.
		calendar.set(minYear + year.getCurrentItem(), month.getCurrentItem(), 1);
		// February of a leap year gives 29.
		int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Clamps the chosen day. The 31st, index 30, in a 30-day month becomes index 29, the 30th.
		int current = Math.min(day.getCurrentItem(), max - 1);
		// A new adapter is set each time because the adapter keeps no observers to notify of a
		// change.
		day.setViewAdapter(Adapter(mContext, 1, max, dateType[2]));
		day.setCurrentItem(current);
	}

	/**
	 * The toast that refuses a date, or null to accept it. toToday is negative for a date before
	 * today, 0 for today and positive for a date after it.
	 */
	protected String Refuse(int toToday) {
		return type && toToday > 0 ? "日期不能晚于今天" : null;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.submit) {
			int y = minYear + year.getCurrentItem();
			// The month and day wheels are zero-based, so 1 is added to each index.
			int m = month.getCurrentItem() + 1;
			int d = day.getCurrentItem() + 1;
			Calendar now = Calendar.getInstance();
			String date = DateTimeUtil.FormatDate(y, m, d);
			// Both strings are zero-padded yyyy-MM-dd, so compareTo orders them like dates. Only
			// the sign of the result matters: a date one day after today gives a positive value.
			String refuse = Refuse(date.compareTo(DateTimeUtil.FormatDate(now.get(Calendar.YEAR),
					now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))));
			// A refused date leaves the popup open and the view unchanged.
			if (refuse != null) {
				ShowMessage.showToast(refuse, mContext, false);
				return;
			}
			view.setText(DateTimeUtil.FormatDateCHS(y, m, d));
			// The tag holds the machine form for callers to read back; the text is for display.
			view.setTag(date);
			dismiss();
		} else if (v.getId() == R.id.cancel) {
			dismiss();
		}
	}
}
