/*
 * Robolectric tests of maintenance booking from home. A guest fills the form field by field until
 * each validation message has shown, then books and lands on the history page. A member's details
 * come from login and are locked, and a pick-up point comes from a map search. The chooser screens
 * for plate prefix and car model report back to the form, and the history pager lists each new
 * appointment. today is formatted in the same way as the shown time, so the two can be compared.
 */
package ibusiness.lonfuford.activity;

import static ibusiness.lonfuford.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.service.CarSeriesAndModelService;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 and 11: booking maintenance from home, and the appointment history it switches to. */
@RunWith(RobolectricTestRunner.class)
public class CarMaintainTest {

	/**
	 * The date popup, submitted unchanged, is expected to give this date in the history's time
	 * line.
	 */
	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/** Taps the first row of a chooser's list once the server's rows are in. */
	private static void pickFirst(Activity chooser) throws Exception {
		ListView list = (ListView) chooser.findViewById(R.id.repair_list);
		// getChildAt(0) is null until the first server row is laid out, which ends the wait.
		await(() -> list.getChildAt(0));
		// The item click uses the row's own view, position 0 and id 0.
		list.performItemClick(list.getChildAt(0), 0, 0);
	}

	private ActivityCarMaintain maintain() throws Exception {
		ActivityCarMaintain maintain = open(home(), R.id.index_maintain);
		settle();
		return maintain;
	}

	/** A guest types the form: each missing or wrong field stops the booking with its message. */
	@Test
	public void guestBooksThroughTheChoosersAndSeesItInTheHistory() throws Exception {
		ActivityCarMaintain maintain = maintain();
		View form = maintain.getWindow().getDecorView();
		ViewPager pager = (ViewPager) form.findViewById(R.id.viewPager);
		// The empty history must show before booking; the ternary gives null rather than false
		// while it is hidden.
		await(() -> form.findViewById(R.id.textEmpty).isShown() ? true : null);
		tap(form, R.id.Register);
		assertEquals("请选择车牌简称", toast());

		tap(form, R.id.chooseAbbreviation);
		Activity prefix = next(maintain);
		settle();
		((ListView) prefix.findViewById(R.id.abbreviation_list)).getChildAt(0).performClick();
		settle();
		assertEquals("川", text(form, R.id.AbbreviationValue));
		type(form, R.id.license_plate, "A123");
		tap(form, R.id.Register);
		assertEquals("请输入正确的车牌号", toast());
		// A lower-case plate passes the check and is shown upper-cased in the history row.
		type(form, R.id.license_plate, "a88888");
		tap(form, R.id.Register);
		assertEquals("请选择车型", toast());

		tap(form, R.id.car_value);
		Activity series = next(maintain);
		pickFirst(series);
		Activity models = next(series);
		pickFirst(models);
		settle();
		// Picking a model finishes both the model chooser and the series chooser and writes the
		// model name into car_value.
		assertTrue(series.isFinishing() && models.isFinishing());
		assertEquals("A系列轿车 1.5L 手动舒适型", text(form, R.id.car_value));
		// The pick released the chooser's receiver, so the next pick is handled once.
		assertEquals(0, shadowOf(maintain.getApplication()).getReceiversForIntent(new Intent("CarModel")).stream()
				.filter(r -> r.getClass().getEnclosingClass() == CarSeriesAndModelService.class).count());

		tap(form, R.id.Register);
		assertEquals("请输入行驶里程", error(form, R.id.mileage_number));
		type(form, R.id.mileage_number, "12000");
		tap(form, R.id.Register);
		assertEquals("请选择服务项目", toast());
		// lin_chk1 is one service item; the member test ticks lin_chk2, and with both ticked the
		// type shows both services.
		tap(form, R.id.lin_chk1);
		tap(form, R.id.Register);
		assertEquals("请选择到店日期", toast());
		tap(form, R.id.chooseDate);
		submitPopup();
		tap(form, R.id.Register);
		assertEquals("请选择到店时间点", toast());
		tap(form, R.id.chooseTime);
		submitPopup();
		tap(form, R.id.Register);
		assertEquals("请输入车主姓名", error(form, R.id.car_owner));
		type(form, R.id.car_owner, "李四");
		type(form, R.id.phone, "1390000000");
		tap(form, R.id.Register);
		assertEquals("请输入正确的手机号码", error(form, R.id.phone));
		type(form, R.id.phone, "13900000002");
		tap(form, R.id.Register);

		// A valid booking switches the pager to the history page, item 1.
		assertEquals(1, pager.getCurrentItem());
		await(() -> form.findViewById(R.id.textTitle));
		assertEquals("A系列轿车 1.5L 手动舒适型", text(form, R.id.textTitle));
		assertEquals("川A88888", text(form, R.id.LicensePlate));
		assertEquals("服务类型：保养", text(form, R.id.type));
		assertEquals("到店时间：" + today + " 09:00", text(form, R.id.textTime));

		// Logging in refreshes the history: the member's own appointments, none yet.
		tap(form, R.id.login);
		login(maintain);
		// The wait ends once the guest's row is gone, meaning the history reloaded for the member,
		// who has no appointments yet.
		await(() -> form.findViewById(R.id.textTitle) == null ? true : null);
		assertTrue(form.findViewById(R.id.textEmpty).isShown());
	}

	/** The member's details come from the login and stay locked; the pick-up point from the map. */
	@Test
	public void memberBooksWithPickUpFromTheMap() throws Exception {
		ActivityCarMaintain maintain = maintain();
		View form = maintain.getWindow().getDecorView();
		assertEquals("请至少提前一天预约；到店时请携带行驶证和保养手册。", text(form, R.id.policy));
		tap(form, R.id.login);
		login(maintain);
		// After login the judgeLogin prompt is hidden, and the form is filled from the member's
		// stored car and profile.
		assertFalse(form.findViewById(R.id.judgeLogin).isShown());
		assertEquals("1.5L 自动时尚型", text(form, R.id.car_value));
		assertEquals("川", text(form, R.id.AbbreviationValue));
		assertEquals("A12345", text(form, R.id.license_plate));
		assertEquals("张明", text(form, R.id.car_owner));
		assertEquals("13800000001", text(form, R.id.phone));
		for (int id : new int[] { R.id.license_plate, R.id.car_owner, R.id.phone })
			assertNull(((EditText) form.findViewById(id)).getKeyListener());

		tap(form, R.id.lin_chk2);
		type(form, R.id.mileage_number, "23000");
		tap(form, R.id.chooseDate);
		submitPopup();
		tap(form, R.id.chooseTime);
		submitPopup();
		// Choosing pick-up shows CarPosition, and the booking then requires an address.
		tap(form, R.id.RadioYes);
		assertTrue(form.findViewById(R.id.CarPosition).isShown());
		tap(form, R.id.Register);
		assertEquals("请填写接车位置", toast());

		tap(form, R.id.map);
		Activity map = next(maintain);
		View screen = map.getWindow().getDecorView();
		type(screen, R.id.clearEditText, "充电站");
		tap(screen, R.id.search);
		// The map search here reports a 10km radius, unlike the 1km message in the assistant.
		assertEquals("抱歉，周围10km内没有充电站", toast());
		type(screen, R.id.clearEditText, "加油站");
		tap(screen, R.id.search);
		ListView found = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.map_list);
		await(() -> found.getChildAt(0));
		assertEquals("崇文门加油站", text(found.getChildAt(0), R.id.store_name));
		found.getChildAt(0).performClick();
		settle();
		// Picking a result toasts its address, and Register on the map finishes it and writes that
		// address into adress.
		assertEquals("北京市东城区崇文门外大街", toast());
		tap(screen, R.id.Register);
		assertTrue(map.isFinishing());
		assertEquals("北京市东城区崇文门外大街", text(form, R.id.adress));

		tap(form, R.id.Register);
		await(() -> form.findViewById(R.id.textTitle));
		assertEquals("A系列轿车 1.5L 自动时尚型", text(form, R.id.textTitle));
		assertEquals("服务类型：维修", text(form, R.id.type));
		assertEquals("联系人：张明", text(form, R.id.textPeople));

		// A second booking in the same visit is answered once: one toast, one row more.
		tap(form, R.id.lin_chk1);
		((ViewPager) form.findViewById(R.id.viewPager)).setCurrentItem(0);
		// The toast count before the second submit must grow by exactly one, and the history must
		// hold two rows, so the reply is handled only once.
		int toasts = ShadowToast.shownToastCount();
		tap(form, R.id.Register);
		ViewGroup rows = (ViewGroup) form.findViewById(R.id.pagerView).findViewById(R.id.flowlayout);
		await(() -> "服务类型：保养/维修".equals(text(form, R.id.type)) ? true : null);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(2, rows.getChildCount());
	}
}
