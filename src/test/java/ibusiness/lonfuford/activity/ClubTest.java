package ibusiness.lonfuford.activity;

import static ibusiness.lonfuford.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.fragment.FragmentCardType;
import ibusiness.lonfuford.fragment.FragmentMemberService;
import ibusiness.lonfuford.fragment.FragmentNonMember;
import ibusiness.lonfuford.net.NetServiceCenter;
import ibusiness.lonfuford.net.RegisterRequest;
import ibusiness.lonfuford.net.RegisterResponse;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import t3.common.ActivityUtil;
import t3.common.MSQLiteDAO;
import t3.model.Userinfo;
import t3.net.Settings;

/** Member club (job 13) and membership application (job 14), from home. */
@RunWith(RobolectricTestRunner.class)
public class ClubTest {
	private Context app;
	private MSQLiteDAO dao;

	@Before
	public void setUp() throws Exception {
		start();
		app = RuntimeEnvironment.getApplication();
		dao = new ActivityUtil(app).getDao();
	}

	/** The club's page at this tab. */
	private static Fragment page(ActivityClub club, int i) {
		return club.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
	}

	/** Waits until the TextView with this id shows some text, and gives it. */
	private static String shown(android.app.Activity a, int id) throws Exception {
		return await(() -> {
			TextView t = (TextView) a.findViewById(id);
			return t != null && t.getText().length() > 0 ? t.getText().toString().trim() : null;
		});
	}

	@Test
	public void memberSeesCardFromHome() throws Exception {
		login(MEMBER, PASSWORD);
		ActivityClub club = open(home(), R.id.index_club);

		assertTrue(page(club, 0) instanceof FragmentMemberService);
		assertTrue(shown(club, R.id.card_service), shown(club, R.id.card_service).startsWith("金卡会员："));
		assertEquals("金卡", text(club, R.id.card_name));
		assertEquals("卡号：G0001", text(club, R.id.card_no));
		assertEquals("积分：1000", text(club, R.id.card_integral));
		assertEquals("积分商城", club.getSupportActionBar().getTabAt(1).getText());
	}

	@Test
	public void levelAndCardChooseTheFirstPage() throws Exception {
		ActivityClub club = open(home(), R.id.index_club);
		assertTrue(page(club, 0) instanceof FragmentNonMember);

		// A card applied for and not yet granted: level 0 with a card.
		Userinfo pending = new Userinfo();
		pending.CardType = 1;
		pending.Save(dao);
		club = open(home(), R.id.index_club);
		assertTrue(page(club, 0) instanceof FragmentCardType);
		assertEquals("示例汽车4S店会员服务", shown(club, R.id.title));
	}

	@Test
	public void offlineClubShowsTheSavedCard() throws Exception {
		login(MEMBER, PASSWORD);
		ActivityClub online = open(home(), R.id.index_club);
		shown(online, R.id.card_service);
		online.finish();

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ServerSocket closed = new ServerSocket(0);
		Settings.BusinessInterFaceUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/API/V3/";
		closed.close();

		ActivityClub member = open(home(), R.id.index_club);
		assertTrue(shown(member, R.id.card_service).startsWith("金卡会员："));

		// Logged out as the app does it; a non-member on the same phone reads the gold card's coupon.
		dao.delete("UserInfo", "UserCode=?", "U1");
		ActivityClub guest = open(home(), R.id.index_club);
		assertEquals("会员服务热线：400-800-0101", shown(guest, R.id.content));
		ActivityNonMember gold = open(guest, R.id.rel_gold);
		assertEquals("金卡入会礼券", text(gold, R.id.title));
		assertEquals("凭券到店免费更换机油机滤一次。", text(gold, R.id.content).trim());
	}

	@Test
	public void nonMemberAppliesForGoldCard() throws Exception {
		final RegisterRequest register = new ActivityUtil(app).getRequest(RegisterRequest.class);
		register.Mobile = "13900000002";
		register.Password = "123456";
		RegisterResponse registered = call(cb -> NetServiceCenter.RegisterRequest(app, register, cb, "Test"));
		registered.UserInfo.Save(dao);
		registered.ProjectSetting.Save(dao);

		ActivityClub club = open(home(), R.id.index_club);
		ActivityNonMember gold = open(club, R.id.rel_gold);
		assertEquals("金卡会员", gold.getSupportActionBar().getTitle());
		assertEquals("金卡入会礼券", shown(gold, R.id.title));

		gold.findViewById(R.id.button).performClick();
		assertTrue(await(() -> dao.getUserinfo().CardType == 1));
		assertEquals(View.GONE, gold.findViewById(R.id.button).getVisibility());
		TextView result = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_txt);
		assertEquals("申请已提交", result.getText().toString());

		club = open(home(), R.id.index_club);
		assertTrue(page(club, 0) instanceof FragmentCardType);
	}
}
