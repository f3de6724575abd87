/*
 * Robolectric tests of login, registration, profile editing and password change, each reached
 * through home and the profile tab of the my-car screen. Results are checked in three places: the
 * form's error texts and toasts, the Userinfo stored through MSQLiteDAO, and the count of
 * HaveLogin.Refresh broadcasts since a clear. Tests that go offline write the server URL back to
 * Settings.BusinessInterFaceUrl before the request that must succeed.
 */
package ibusiness.lonfuford.activity;

import static ibusiness.lonfuford.AppRun.await;
import static ibusiness.lonfuford.AppRun.disconnect;
import static ibusiness.lonfuford.AppRun.error;
import static ibusiness.lonfuford.AppRun.next;
import static ibusiness.lonfuford.AppRun.open;
import static ibusiness.lonfuford.AppRun.submitPopup;
import static ibusiness.lonfuford.AppRun.tap;
import static ibusiness.lonfuford.AppRun.text;
import static ibusiness.lonfuford.AppRun.toast;
import static ibusiness.lonfuford.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ibusiness.lonfuford.AppRun;
import ibusiness.lonfuford.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import t3.common.MSQLiteDAO;
import t3.model.Userinfo;
import t3.net.Settings;
import t3.widget.WheelView;

/** Login, registration, profile and password, each reached from home as a user goes. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private static Userinfo user() {
		// A new MSQLiteDAO is made on each call, so each assertion reads what is stored at that
		// moment.
		return new MSQLiteDAO(RuntimeEnvironment.getApplication()).getUserinfo();
	}

	/** The "HaveLogin.Refresh" broadcasts sent since the last clear. */
	private static long refreshes() {
		// The count covers all recorded broadcasts with the refresh action, so a caller clears the
		// log right before the step whose broadcasts it counts.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(intent -> "HaveLogin.Refresh".equals(intent.getAction())).count();
	}

	private static View window(Activity screen) {
		return screen.getWindow().getDecorView();
	}

	/** Home → 我的爱车 → its profile tab. */
	private static ActivityMyCar profile() throws Exception {
		ActivityMyCar myCar = open(AppRun.home(), R.id.index_mycar);
		// Tab 2 is the profile tab, which holds the login row and the user's fields.
		myCar.getSupportActionBar().getTabAt(2).select();
		return myCar;
	}

	/** The same, logged in through the profile's login row. */
	private static ActivityMyCar member() throws Exception {
		ActivityMyCar myCar = profile();
		// While logged out, the rel_logout row opens the login screen, and AppRun.login fills it
		// in for this activity.
		myCar.findViewById(R.id.rel_logout).performClick();
		AppRun.login(myCar);
		return myCar;
	}

	/** Picks a row of the dropdown just shown. */
	private static void pick(int position) {
		// Only the latest popup is read, so this must follow straight after the click that showed
		// the dropdown.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView);
		// The click passes a null view and uses the position as the id too.
		list.performItemClick(null, position, position);
	}

	@Test
	public void login() throws Exception {
		ActivityMyCar myCar = profile();
		View profile = window(myCar);
		// Before login the quit row reads the login label; after a successful login it changes to
		// the logout label, as checked at the end.
		assertEquals("登录", text(profile, R.id.quit));
		ActivityLogin login = open(myCar, R.id.rel_logout);
		View form = window(login);

		type(form, R.id.loginName, "13800000001");
		tap(form, R.id.Login);
		// An empty password fails locally with a field error, and the screen stays open.
		assertEquals("请输入密码", error(form, R.id.loginPwd));
		assertFalse(login.isFinishing());

		type(form, R.id.loginPwd, "654321");
		tap(form, R.id.Login);
		// A wrong password reaches the server and comes back as a toast, with the screen still
		// open.
		await(() -> "用户名或密码错误".equals(toast()));
		assertFalse(login.isFinishing());

		// The find row does not open a reset form; it dials a fixed number.
		login.findViewById(R.id.find).performClick();
		Intent call = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:028-85550102", call.getDataString());

		type(form, R.id.loginPwd, "123456");
		// The log is cleared just before the good login, so refreshes() counts this one alone and
		// must be exactly 1.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		tap(form, R.id.Login);
		await(() -> login.isFinishing());
		assertEquals(1, refreshes());
		assertEquals("川A12345", user().LicensePlate);
		assertNotNull(user().SessionKey);
		// The profile is redrawn after the login screen closes, so the test settles before reading
		// it.
		AppRun.settle();
		assertEquals("退出登录", text(profile, R.id.quit));
		assertEquals("川A12345", text(profile, R.id.license_plate));
	}

	@Test
	public void register() throws Exception {
		ActivityMyCar myCar = profile();
		ActivityLogin login = open(myCar, R.id.rel_logout);
		AppRun.action(login, "注册");
		ActivityRegister register = next(login);
		View form = window(register);

		ActivityAbbreviationChoose choose = open(register, R.id.chooseAbbreviation);
		ListView prefixes = (ListView) choose.findViewById(R.id.abbreviation_list);
		// Clicking the first row's view, taken from the adapter, picks the prefix and finishes the
		// chooser.
		prefixes.getAdapter().getView(0, null, prefixes).performClick();
		AppRun.settle();
		assertTrue(choose.isFinishing());
		assertEquals("川", text(form, R.id.AbbreviationValue));

		type(form, R.id.license_plate, "B66666");
		type(form, R.id.vin_no, "LVSHCAME5EF654321");
		type(form, R.id.car_owner, "李华");
		register.findViewById(R.id.choose_sex).performClick();
		pick(1);
		register.findViewById(R.id.chooseBri).performClick();
		View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		WheelView year = (WheelView) wheels.findViewById(R.id.year);
		// The year wheel moves back by the years between now and 1992, which lands on 1992 when
		// the wheel starts on the current year and steps one year per item.
		year.setCurrentItem(year.getCurrentItem() - Calendar.getInstance().get(Calendar.YEAR) + 1992);
		((WheelView) wheels.findViewById(R.id.month)).setCurrentItem(7);
		((WheelView) wheels.findViewById(R.id.day)).setCurrentItem(14);
		submitPopup();
		register.findViewById(R.id.chooseArea).performClick();
		// Area row 3 is stored as the Region checked below.
		pick(3);
		type(form, R.id.email, "lihua@example.com");
		type(form, R.id.phone, "13800000001");
		type(form, R.id.password, "abc123");
		type(form, R.id.password_again, "abc123");
		tap(form, R.id.Register);
		// A phone number that is already registered is refused by the server, so the test switches
		// to an unused one before the real submit.
		await(() -> "该用户已注册".equals(toast()));
		type(form, R.id.phone, "13900000002");

		// The privacy clause opens from the register form, and its body is the clause_privacy
		// string resource.
		ActivityClause clause = open(register, R.id.reg_yszc);
		assertEquals("隐私政策", clause.getSupportActionBar().getTitle());
		assertEquals(clause.getString(R.string.clause_privacy), text(window(clause), R.id.content));

		register.findViewById(R.id.Register).performClick();
		await(() -> register.isFinishing());
		// A successful registration finishes both the register and the login screens and starts
		// home, and nothing else.
		assertTrue(login.isFinishing());
		ActivityIndex home = next(register);
		assertNull(shadowOf(register).getNextStartedActivity());
		Userinfo user = user();
		assertNotNull(user.SessionKey);
		assertEquals("川B66666", user.LicensePlate);
		assertEquals("李华", user.Name);
		// The sex dropdown's row 1 is stored as 0, so Sex is not the row index.
		assertEquals(0, user.Sex);
		assertEquals("武侯区", user.Region);
		assertEquals("1992-08-15", user.Birthday);

		// My car's profile shows the new user.
		ActivityMyCar mine = open(home, R.id.index_mycar);
		mine.getSupportActionBar().getTabAt(2).select();
		// The birthday is shown in a different format from the stored yyyy-MM-dd.
		assertEquals("1992年08月15日", text(window(mine), R.id.chooseBri));
		assertEquals("退出登录", text(window(mine), R.id.quit));
	}

	/** Each field's rule stops the request before it is sent, the passwords only when they agree. */
	@Test
	public void registerRefusesBadFields() throws Exception {
		ActivityMyCar myCar = profile();
		ActivityLogin login = open(myCar, R.id.rel_logout);
		AppRun.action(login, "注册");
		ActivityRegister register = next(login);
		View form = window(register);
		((TextView) form.findViewById(R.id.AbbreviationValue)).setText("川");
		// A plate of five characters after the prefix is refused first, by toast rather than field
		// error.
		type(form, R.id.license_plate, "B6666");
		type(form, R.id.vin_no, "LVSHCAME5EF65432");
		type(form, R.id.car_owner, "李华");
		type(form, R.id.password, "abc123");
		type(form, R.id.password_again, "abc124");
		// The checks run in order: plate, frame number of 17 characters, phone present, phone
		// format, matching passwords. Each fix here uncovers the next.
		tap(form, R.id.Register);
		assertEquals("请输入正确的车牌号", toast());
		type(form, R.id.license_plate, "B66666");
		tap(form, R.id.Register);
		assertEquals("请输入17位车架号", error(form, R.id.vin_no));
		type(form, R.id.vin_no, "LVSHCAME5EF654321");
		tap(form, R.id.Register);
		assertEquals("请输入手机号", error(form, R.id.phone));
		type(form, R.id.phone, "1390000000");
		tap(form, R.id.Register);
		assertEquals("请输入正确的手机号", error(form, R.id.phone));
		type(form, R.id.phone, "13900000002");
		tap(form, R.id.Register);
		assertEquals("两次填写密码不正确", error(form, R.id.password_again));
		assertFalse(register.isFinishing());
		// No session key is stored, so none of the refused submits reached the server.
		assertNull(user().SessionKey);
	}

	@Test
	public void editProfile() throws Exception {
		ActivityMyCar myCar = member();
		ActivityEditCar edit = open(myCar, R.id.rel_cjgz);
		View form = window(edit);
		// The phone field is filled in from the logged-in member.
		assertEquals("13800000001", text(form, R.id.phone));
		edit.findViewById(R.id.chooseArea).performClick();
		pick(0);
		type(form, R.id.email, "zhangming@");
		tap(form, R.id.Register);
		// An address without a domain fails the local email check before any request is sent.
		assertEquals("请输入正确的邮箱", error(form, R.id.email));
		type(form, R.id.email, "ming@example.com");
		type(form, R.id.phone, "13800000009");
		// While offline the submit fails with a toast and the edit screen stays; the returned URL
		// is restored before retrying.
		String url = disconnect();
		tap(form, R.id.Register);
		await(() -> "网络已断开".equals(toast()));
		Settings.BusinessInterFaceUrl = url;
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		edit.findViewById(R.id.Register).performClick();
		await(() -> edit.isFinishing());
		assertEquals("锦江区", user().Region);
		assertEquals("ming@example.com", user().Email);
		assertEquals("13800000009", user().Mobile);
		// The edit rewrites the stored user and sends exactly one refresh.
		assertEquals(1, refreshes());
	}

	@Test
	public void changePassword() throws Exception {
		ActivityMyCar myCar = member();
		ActivityEditPassword edit = open(myCar, R.id.rel_ckxl);
		View form = window(edit);
		type(form, R.id.old_password, "000000");
		type(form, R.id.password, "654321");
		type(form, R.id.password_again, "654320");
		tap(form, R.id.Submit);
		// Mismatched new passwords are refused locally, before the old one is checked.
		assertEquals("两次填写密码不正确", error(form, R.id.password_again));
		type(form, R.id.password_again, "654321");
		tap(form, R.id.Submit);
		// A wrong old password is refused by the server, and the screen stays open.
		await(() -> "原密码错误".equals(toast()));
		assertFalse(edit.isFinishing());
		type(form, R.id.old_password, "123456");
		// The toast count is taken first, so that success must show exactly one more toast as the
		// screen closes.
		int shown = ShadowToast.shownToastCount();
		edit.findViewById(R.id.Submit).performClick();
		await(() -> edit.isFinishing());
		AppRun.settle();
		assertEquals(shown + 1, ShadowToast.shownToastCount());
	}
}
