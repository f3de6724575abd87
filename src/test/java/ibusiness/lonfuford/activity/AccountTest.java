package ibusiness.lonfuford.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import t3.common.MSQLiteDAO;
import t3.model.Userinfo;

/** Login, registration, profile and password, each reached from home as a user goes. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private ActivityIndex index;

	@Before
	public void setUp() throws Exception {
		TestApp.start();
	}

	private static Userinfo user() {
		return new MSQLiteDAO(RuntimeEnvironment.getApplication()).getUserinfo();
	}

	/** Home → 我的爱车 → its profile tab. */
	private ActivityMyCar profile() throws Exception {
		index = Robolectric.buildActivity(ActivityIndex.class).setup().get();
		TestApp.await(() -> new MSQLiteDAO(index).QueryS4ProjectSetting() != null);
		index.findViewById(R.id.index_mycar).performClick();
		ActivityMyCar myCar = TestApp.next(index);
		myCar.getSupportActionBar().getTabAt(2).select();
		return myCar;
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Taps a flip button and lets its turn end, where the screen acts. */
	private static void flip(Activity screen, int id) {
		screen.findViewById(id).performClick();
		TestApp.pass(600);
	}

	private static CharSequence error(Activity screen, int id) {
		return ((EditText) screen.findViewById(id)).getError();
	}

	private static void pick(int position) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.listView);
		list.performItemClick(null, position, position);
	}

	@Test
	public void login() throws Exception {
		ActivityMyCar myCar = profile();
		TextView quit = (TextView) myCar.findViewById(R.id.quit);
		assertEquals("登录", quit.getText().toString());
		myCar.findViewById(R.id.rel_logout).performClick();
		ActivityLogin login = TestApp.next(myCar);

		type(login, R.id.loginName, "13800000001");
		flip(login, R.id.Login);
		assertEquals("请输入密码", error(login, R.id.loginPwd).toString());
		TestApp.pass(100);
		assertFalse(login.isFinishing());

		type(login, R.id.loginPwd, "654321");
		flip(login, R.id.Login);
		TestApp.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());

		login.findViewById(R.id.find).performClick();
		Intent call = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:028-85550102", call.getDataString());

		type(login, R.id.loginPwd, "123456");
		flip(login, R.id.Login);
		TestApp.await(() -> login.isFinishing());
		assertEquals("川A12345", user().LicensePlate);
		assertNotNull(user().SessionKey);
		TestApp.pass(100);
		assertEquals("退出登录", quit.getText().toString());
		assertEquals("川A12345", ((TextView) myCar.findViewById(R.id.license_plate)).getText().toString());
	}

	@Test
	public void register() throws Exception {
		ActivityMyCar myCar = profile();
		myCar.findViewById(R.id.rel_logout).performClick();
		ActivityLogin login = TestApp.next(myCar);
		TestApp.action(login, "注册");
		ActivityRegister register = TestApp.next(login);

		register.findViewById(R.id.chooseAbbreviation).performClick();
		ActivityAbbreviationChoose choose = TestApp.next(register);
		ListView prefixes = (ListView) choose.findViewById(R.id.abbreviation_list);
		prefixes.getAdapter().getView(0, null, prefixes).performClick();
		TestApp.pass(100);
		assertTrue(choose.isFinishing());
		assertEquals("川", ((TextView) register.findViewById(R.id.AbbreviationValue)).getText().toString());

		type(register, R.id.license_plate, "B66666");
		type(register, R.id.vin_no, "LVSHCAME5EF654321");
		type(register, R.id.car_owner, "李华");
		register.findViewById(R.id.choose_sex).performClick();
		pick(1);
		register.findViewById(R.id.chooseBri).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.submit).performClick();
		register.findViewById(R.id.chooseArea).performClick();
		pick(3);
		type(register, R.id.email, "lihua@example.com");
		type(register, R.id.phone, "13900000002");
		type(register, R.id.password, "abc123");
		type(register, R.id.password_again, "abc123");

		register.findViewById(R.id.reg_yszc).performClick();
		ActivityClause clause = TestApp.next(register);
		assertEquals("隐私政策", clause.getSupportActionBar().getTitle());
		assertEquals(clause.getString(R.string.clause_privacy), ((TextView) clause.findViewById(R.id.content)).getText().toString());

		flip(register, R.id.Register);
		TestApp.await(() -> register.isFinishing());
		assertTrue(login.isFinishing());
		assertEquals(ActivityIndex.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		Userinfo user = user();
		assertNotNull(user.SessionKey);
		assertEquals("川B66666", user.LicensePlate);
		assertEquals("李华", user.Name);
		assertEquals(0, user.Sex);
		assertEquals("武侯区", user.Region);
		assertNotNull(user.Birthday);
	}
}
