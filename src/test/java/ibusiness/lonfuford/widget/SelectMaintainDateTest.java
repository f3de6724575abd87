/*
 * These tests check the date and time pickers, shown as popups over a bare Activity with myDate as
 * both anchor and target. An accepted choice is written to myDate, the tag in machine form and the
 * text in display form, and the popup closes. A refused date instead shows a toast, keeps the
 * popup open and leaves myDate untouched. submit shifts the year wheel relative to where it
 * stands, so successive calls on one picker add up. The second test sets the default time zone so
 * that local time reads six in the morning, saves a store's appointment slots, and checks which
 * time the time picker submits.
 */
package ibusiness.lonfuford.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import ibusiness.lonfuford.AppRun;
import ibusiness.lonfuford.R;
import t3.common.ActivityUtil;
import t3.common.MSQLiteOpenHelper;
import t3.model.S4ProjectSetting;
import t3.widget.SelectNowDate;
import t3.widget.WheelView;

/** The date pickers refuse the dates on the wrong side of today and take today. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectMaintainDateTest {

	/**
	 * setup() runs the activity through create, start, resume and visible, so views set as its
	 * content have a window the popups can attach to.
	 */
	private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private TextView myDate = new TextView(activity);

	/** Picks today moved by the given number of years, and submits. */
	private void submit(SelectNowDate picker, int years) {
		View view = picker.getContentView();
		WheelView year = (WheelView) view.findViewById(R.id.year);
		// Relative move: +1 from the current year selects next year and -1 the previous one; the
		// wheel keeps its position between calls.
		year.setCurrentItem(year.getCurrentItem() + years);
		view.findViewById(R.id.submit).performClick();
	}

	@Test
	public void bookingRefusesThePastAndVisitTheFutureTakingToday() {
		// myDate has to be in the activity's window before it can anchor showAtLocation.
		activity.setContentView(myDate);
		// The booking picker refuses dates before today, so moving one year back must be rejected.
		SelectNowDate booking = new SelectMaintainDate(activity, myDate, true, "预约日期");
		booking.showAtLocation(myDate, Gravity.BOTTOM, 0, 0);
		submit(booking, -1);
		assertEquals("日期不能早于今天", AppRun.toast());
		assertTrue(booking.isShowing());
		assertNull(myDate.getTag());

		// A separate picker with its own wheels, refusing dates after today; the booking picker's
		// refusal left nothing behind on myDate.
		SelectNowDate visit = new SelectMaintainDateLessNow(activity, myDate, true, "到店日期");
		visit.showAtLocation(myDate, Gravity.BOTTOM, 0, 0);

		// The wheel moves from this year to next year; the visit picker refuses that and stays
		// open with the wheel still on next year.
		submit(visit, 1);
		assertEquals("日期不能晚于今天", AppRun.toast());
		assertTrue(visit.isShowing());
		assertNull(myDate.getTag());
		assertEquals("", myDate.getText().toString());

		// The wheel moves back from next year to this year, so today is chosen and accepted, and
		// the popup closes.
		submit(visit, -1);
		assertFalse(visit.isShowing());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()), myDate.getTag());
		// In the display text M and d carry no leading zeros, unlike MM and dd in the tag.
		assertEquals(new SimpleDateFormat("yyyy年M月d日").format(Calendar.getInstance().getTime()), myDate.getText().toString());
	}

	@Test
	public void bookingTakesNoonTodayAtSixInTheMorning() {
		// The clock reads six in the morning (a zone where it does); noon today is still ahead.
		TimeZone zone = TimeZone.getDefault();
		// The current hour in UTC, from which the offset for a six o'clock local time is derived.
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// The offset is (6 - utc + 36) % 24 - 12: adding 24 keeps % non-negative, and the other 12
		// cancels the -12 that keeps the offset within GMT-12..GMT+11. For utc 10 it gives 32 % 24
		// - 12 = -4, so GMT-04:00, where it is 6 o'clock; for utc 20 it gives 22 - 12 = 10, so
		// GMT+10:00, where 20 + 10 wraps to 6. %+03d prints the sign and two digits.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", (6 - utc + 36) % 24 - 12)));
		// The default zone is global to the JVM, so it is put back even if an assertion fails.
		try {
			// The helper is static; clearing it keeps a helper from an earlier test from being
			// reused for this test's database.
			MSQLiteOpenHelper.mHelper = null;
			ActivityUtil util = new ActivityUtil(activity);
			S4ProjectSetting store = new S4ProjectSetting();
			store.AppointmentTimeValue = "09:00|10:00|14:00|15:00";
			// The store setting is saved through the same util that the time picker is given, so
			// the picker reads these slots.
			store.Save(util.getDao());
			activity.setContentView(myDate);
			// new Date() is formatted in the shifted default zone, so the picker is given today as
			// seen at six in the morning.
			SelectMaintainTime time = new SelectMaintainTime(activity, myDate, new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "预约时间", true, util);
			time.showAtLocation(myDate, Gravity.BOTTOM, 0, 0);
			// Submitting without moving any wheel takes the picker's initial choice.
			time.getContentView().findViewById(R.id.submit).performClick();
			assertFalse(time.isShowing());
			assertEquals("12:00:00", myDate.getTag());
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
