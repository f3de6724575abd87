/*
 * The CHS forms have no padding. The machine forms zero-pad and use Locale.US, so their digits
 * stay ASCII under any default locale.
 */
package t3.widget;

import java.util.Locale;

/**
 * The texts the pickers write: a display form for the view's text and a machine form for its tag.
 */
public class DateTimeUtil {

	/** 9, 5 gives "9时5分". */
	public static String FormatTimeCHS(int hour, int mins) {
		return hour + "时" + mins + "分";
	}

	/** 9, 5 gives "09:05:00", read after a yyyy-MM-dd date as yyyy-MM-dd HH:mm:ss. */
	public static String FormatTime(int hour, int mins) {
		return String.format(Locale.US, "%02d:%02d:00", hour, mins);
	}

	/** 2015, 3, 5 gives "2015年3月5日". */
	public static String FormatDateCHS(int year, int month, int day) {
		return year + "年" + month + "月" + day + "日";
	}

	/** 2015, 3, 5 gives "2015-03-05". */
	public static String FormatDate(int year, int month, int day) {
		// The padded form sorts as text in date order, which SelectNowDate relies on when it
		// compares dates as strings.
		return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
	}
}
