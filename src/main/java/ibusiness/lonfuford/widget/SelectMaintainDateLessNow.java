/*
 * Passes its screen, target text view, type flag and title on to SelectNowDate and overrides
 * nothing, so the picker behaves exactly as SelectNowDate does.
 */
package ibusiness.lonfuford.widget;

import android.app.Activity;
import android.widget.TextView;

import t3.widget.SelectNowDate;

/**
 * 到店日期：the date picker for a visit already made. When type is true, a date after today is
 * refused.
 */
public class SelectMaintainDateLessNow extends SelectNowDate {

	public SelectMaintainDateLessNow(Activity context, TextView view, boolean type, String textTitle) {
		super(context, view, type, textTitle);
	}
}
