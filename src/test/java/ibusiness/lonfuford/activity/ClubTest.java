/*
 * Drives the member club from the home screen and checks which first page it shows for a logged-in
 * member, for a user whose card is still pending, and for a guest, then walks through a gold card
 * application. Each test starts the app and then either logs in or writes a Userinfo row straight
 * into the local database, so the club screen reads that state when it opens. A lost connection is
 * simulated with disconnect(), and the URL it returns is later written back to restore service.
 * The application test then checks that a retried request is answered only once.
 */
package ibusiness.lonfuford.activity;

import static ibusiness.lonfuford.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.fragment.FragmentCardType;
import ibusiness.lonfuford.fragment.FragmentMemberService;
import ibusiness.lonfuford.fragment.FragmentNonMember;
import ibusiness.lonfuford.net.NetServiceCenter;
import ibusiness.lonfuford.net.RegisterRequest;
import ibusiness.lonfuford.net.RegisterResponse;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import t3.common.ActivityUtil;
import t3.common.MSQLiteDAO;
import t3.model.Userinfo;
import t3.net.Settings;

/** Member club (job 13) and membership application (job 14), from home. */
@RunWith(RobolectricTestRunner.class)
public class ClubTest {
	private Context app;
	/**
	 * Local database of the running app. Rows saved or deleted through it before club() is called
	 * decide which first page the club shows.
	 */
	private MSQLiteDAO dao;

	@Before
	public void setUp() throws Exception {
		start();
		app = RuntimeEnvironment.getApplication();
		// The DAO is taken from the same application context the screens use, so the Userinfo rows
		// written here are the ones they read.
		dao = new ActivityUtil(app).getDao();
	}

	/** Home → 会员俱乐部. */
	private static ActivityClub club() throws Exception {
		// Builds a new home activity on every call, so each club() opens a club that reads the
		// database as it is at that moment rather than reusing an earlier screen.
		return open(Robolectric.buildActivity(ActivityIndex.class).setup().get(), R.id.index_club);
	}

	/** The text of the TextView with this id once it shows one. */
	private static String shown(Activity screen, int id) throws Exception {
		final TextView view = (TextView) screen.findViewById(id);
		// The text can arrive after a network reply, so the helper waits for a non-empty value
		// before reading it and trims the surrounding whitespace.
		await(() -> view.getText().length() > 0);
		return view.getText().toString().trim();
	}

	@Test
	public void memberSeesCardFromHome() throws Exception {
		// The stub account used here is a gold card member with 1000 points, as the assertions
		// below show.
		login("13800000001", "123456");
		ActivityClub club = club();

		assertTrue(page(club, 0) instanceof FragmentMemberService);
		assertTrue(shown(club, R.id.card_service).startsWith("金卡会员："));
		assertEquals("金卡", shown(club, R.id.card_name));
		assertEquals("卡号：G0001", shown(club, R.id.card_no));
		assertEquals("积分：1000", shown(club, R.id.card_integral));
		assertEquals("积分商城", club.getSupportActionBar().getTabAt(1).getText());
	}

	@Test
	public void levelAndCardChooseTheFirstPage() throws Exception {
		// With no saved user at all, the first page is the non-member page.
		assertTrue(page(club(), 0) instanceof FragmentNonMember);

		// A card applied for and not yet granted: level 0 with a card.
		Userinfo pending = new Userinfo();
		pending.CardType = 1;
		pending.Save(dao);
		// The club is opened again after the save, because a screen opened earlier would not see
		// the new row.
		ActivityClub club = club();
		assertTrue(page(club, 0) instanceof FragmentCardType);
		assertEquals("示例汽车4S店会员服务", shown(club, R.id.title));
	}

	@Test
	public void offlineClubShowsTheSavedCard() throws Exception {
		login("13800000001", "123456");
		ActivityClub online = club();
		// Waiting for the card text ensures the online load has finished before the connection is
		// cut, so the offline screen can only show what that load saved.
		shown(online, R.id.card_service);
		online.finish();

		// Offline is set in two places: the shadowed ConnectivityManager reports no active
		// network, and disconnect() breaks the service URL.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		disconnect();

		assertTrue(shown(club(), R.id.card_service).startsWith("金卡会员："));

		// Logged out as the app does it; a non-member on the same phone reads the gold card's coupon.
		dao.delete("UserInfo", "UserCode=?", "U1");
		ActivityClub guest = club();
		// The guest club still shows content here while offline, so the assertion checks it is
		// read from saved data.
		assertEquals("会员服务热线：400-800-0101", shown(guest, R.id.content));
		ActivityNonMember gold = open(guest, R.id.rel_gold);
		assertEquals("金卡入会礼券", shown(gold, R.id.title));
		assertEquals("凭券到店免费更换机油机滤一次。", shown(gold, R.id.content));
	}

	@Test
	public void nonMemberAppliesForGoldCard() throws Exception {
		// Registers a fresh account through the stub service and saves the returned user and
		// project setting, so the app sees a logged-in user who holds no card.
		final RegisterRequest register = new ActivityUtil(app).getRequest(RegisterRequest.class);
		register.Mobile = "13900000002";
		register.Password = "123456";
		RegisterResponse registered = call(cb -> NetServiceCenter.RegisterRequest(app, register, cb, "Test"));
		registered.UserInfo.Save(dao);
		registered.ProjectSetting.Save(dao);

		ActivityNonMember gold = open(club(), R.id.rel_gold);
		assertEquals("金卡会员", gold.getSupportActionBar().getTitle());
		assertEquals("金卡入会礼券", shown(gold, R.id.title));

		// A try lost with the connection, then one that goes through: answered once.
		String url = disconnect();
		// The first application is sent while disconnected and is expected to fail with the
		// network-lost toast.
		gold.findViewById(R.id.button).performClick();
		await(() -> ShadowToast.getLatestToast() != null && "网络已断开".equals(toast()));
		// Writing the saved URL back restores the connection for the second try.
		Settings.BusinessInterFaceUrl = url;
		gold.findViewById(R.id.button).performClick();
		// The locally saved user's CardType becomes 1 once the application is accepted.
		await(() -> dao.getUserinfo().CardType == 1);
		// Lets any late callbacks run, so a second answer to the failed try would have time to
		// show a second dialog.
		settle();
		assertEquals(View.GONE, gold.findViewById(R.id.button).getVisibility());
		TextView result = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_txt);
		assertEquals("申请已提交", result.getText().toString());
		// Counts the shown dialogs that hold this very title view. Exactly one proves the failed
		// try left no listener that answers the later reply again.
		assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.title_txt) == result).count());

		// A club opened afterwards shows the pending-card page, the same as the saved CardType 1
		// case above.
		assertTrue(page(club(), 0) instanceof FragmentCardType);
	}
}
