/*
 * Narrows SelectNowDate's refusal hook to dates before today.
 */
package ibusiness.lonfuford.widget;

import android.app.Activity;
import android.widget.TextView;

import t3.widget.SelectNowDate;

/**
 * 预约日期：the date picker for a booking. When type is true, a date before today is refused.
 */
public class SelectMaintainDate extends SelectNowDate {

	public SelectMaintainDate(Activity context, TextView view, boolean type, String textTitle) {
		super(context, view, type, textTitle);
	}

	@Override
	protected String Refuse(int toToday) {
		// Any negative toToday is refused while type is true; null lets the date through.
		return type && toToday < 0 ? "日期不能早于今天" : null;
	}
}
