/*
 * Robolectric tests that start the app through its launcher against the stub server and check its
 * first screens. They cover the splash's device code, stored session and offline prompt, the home
 * tiles and badges, the update offer and download, and the company page's calls and route. home
 * hands back the screen only once the store settings are saved, since later steps read them.
 * Server-side state is set directly through BusinessServer.State, and started activities and
 * services are read from Robolectric's recorded queues and opened with AppRun.
 */
package ibusiness.lonfuford;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.apk.update.DownloadService;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import ibusiness.lonfuford.net.GetBreakdownsRequest;
import ibusiness.lonfuford.net.GetBreakdownsResponse;
import ibusiness.lonfuford.net.LoginRequest;
import ibusiness.lonfuford.net.NetServiceCenter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BusinessServer;
import t3.common.ActivityUtil;
import t3.common.MSQLiteDAO;
import t3.common.MSQLiteOpenHelper;
import t3.common.StringUtil;
import t3.gps.LocationValue;
import t3.model.S4ProjectSetting;
import t3.model.Userinfo;
import t3.net.ConfirmMessageRequest;
import t3.net.GetSoftVersionResponse;

/** Jobs 1-4 from the app's start: splash, home, about and update, company. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** Started as the app starts, once home has saved the store settings. */
	private Activity home() throws Exception {
		// The splash's started intent opens home; the settings read back non-null once home has
		// stored them.
		Activity home = AppRun.next(AppRun.launch());
		AppRun.await(() -> new ActivityUtil(home).getDao().QueryS4ProjectSetting());
		return home;
	}

	/** The screen the "more" popup's row opens. */
	private Intent more(Activity home, int row) {
		// The right action bar button shows the more popup. Its row starts a screen from home, and
		// that intent is returned without being opened.
		home.findViewById(R.id.actionbar_right).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(row).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void startReachesHomeWithTheDeviceCodeStoredOnce() throws Exception {
		Activity splash = AppRun.launch();
		MSQLiteDAO dao = new ActivityUtil(splash).getDao();
		// The splash has stored a device code by the end of its first run.
		String code = dao.QueryRouterCode().RouterCode;
		assertFalse(StringUtil.isEmpty(code));
		// Opening the splash again with the same intent must leave the stored code unchanged.
		AppRun.open(splash.getIntent());
		assertEquals(code, dao.QueryRouterCode().RouterCode);

		// A stored session goes straight in: home refreshes the user from the server.
		LoginRequest login = new LoginRequest();
		login.UserName = "13800000001";
		login.Password = "123456";
		Userinfo stored = new Userinfo();
		// The session key comes straight from the stub server's state, as if an earlier login had
		// stored it.
		stored.SessionKey = BusinessServer.State.Login(login).UserInfo.SessionKey;
		stored.Save(dao);
		Intent home = shadowOf(splash).getNextStartedActivity();
		assertEquals("LogInDirectly", home.getStringExtra("Login"));
		assertEquals("activity.ActivityIndex", AppRun.open(home).getLocalClassName());
		// await returns once home's refresh has stored the server's licence plate locally.
		assertEquals("川A12345", AppRun.await(() -> dao.getUserinfo().LicensePlate));
	}

	@Test
	public void anUpdateOverAVersionOneDatabaseStillKeepsTheStore() throws Exception {
		// The tables of an install at version 1; the upgrade replaces the store's.
		AppRun.start();
		// A freshly made database marked version 1 and closed is left as an old install's file
		// would be.
		SQLiteDatabase db = MSQLiteOpenHelper.getInstance(RuntimeEnvironment.getApplication()).openWritable();
		db.setVersion(1);
		db.close();
		// home restarts through AppRun.launch, which drops the cached helper, so the next helper
		// finds the stored version 1.
		assertEquals("城南汽车4S店", new ActivityUtil(home()).getDao().QueryS4ProjectSetting().StoreName);
	}

	@Test
	public void offlineFirstStartPromptsForSettings() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With no active network info, the app finds no connection at launch.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Activity splash = AppRun.launch();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(AppRun.text(prompt.getWindow().getDecorView()).contains("网络未连接，请在设置中打开！"));
		prompt.findViewById(R.id.look).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
		// Only the settings screen was started, not home, and the splash finishes.
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void homeEntriesOpenTheirScreens() throws Exception {
		Activity home = home();
		int[] tiles = { R.id.index_models, R.id.index_accessories, R.id.index_maintain, R.id.index_fault,
				R.id.index_club, R.id.index_mall, R.id.index_assistant, R.id.index_message, R.id.index_mycar,
				R.id.index_comment, R.id.index_online };
		// Tiles and the screens they must open pair up by position.
		String[] screens = { "ActivityModelIntroduction", "ActivityFineAccessories", "ActivityCarMaintain",
				"ActivityCarFault", "ActivityClub", "ActivityIntegralMall", "ActivityAssistant", "ActivityMessage",
				"ActivityMyCar", "ActivityServiceComment", "ActivityOnline" };
		// An OnlineType of 2 shows the online badge; the same value must come back as PushOnline
		// on the online tile's intent.
		home.sendBroadcast(new Intent("lonfuford.Index.OnlineType").putExtra("OnlineType", 2));
		AppRun.await(() -> home.findViewById(R.id.index_online_icon).getVisibility() == View.VISIBLE);
		String[] opened = new String[tiles.length];
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			Intent intent = shadowOf(home).getNextStartedActivity();
			// The short class name is relative to the package, such as .activity.ActivityClub, so
			// removing .activity. leaves the bare name.
			opened[i] = intent.getComponent().getShortClassName().replace(".activity.", "");
			// Each screen gets the tile's own label as its bar title.
			assertEquals(((TextView) home.findViewById(tiles[i])).getText(), intent.getStringExtra("barTitle"));
			if (tiles[i] == R.id.index_online)
				assertEquals(2, intent.getIntExtra("PushOnline", 0));
		}
		assertArrayEquals(screens, opened);
		// Opening the online screen has hidden its badge.
		assertEquals(View.GONE, home.findViewById(R.id.index_online_icon).getVisibility());

		// Unread messages raise the badge; once all are read the next MsgIcon lowers it.
		AppRun.await(() -> home.findViewById(R.id.index_message_icon).getVisibility() == View.VISIBLE);
		// Messages 1 to 3 are marked read on the stub server, leaving none unread for the next
		// count.
		for (int id = 1; id <= 3; id++) {
			ConfirmMessageRequest read = new ActivityUtil(home).getRequest(ConfirmMessageRequest.class);
			read.MessageId = id;
			read.ClickType = 2;
			BusinessServer.State.ConfirmMessage(read);
		}
		home.sendBroadcast(new Intent("lonfuford.Index.MsgIcon"));
		AppRun.await(() -> home.findViewById(R.id.index_message_icon).getVisibility() == View.GONE);

		// The "more" menu, shown twice, leaves no version receiver behind once closed.
		Intent version = new Intent(new ActivityUtil(home).getCompletAction(GetSoftVersionResponse.class));
		// Counted before the menu opens; the same count after two openings shows each closed menu
		// removed its own receiver.
		int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(version).size();
		assertEquals("ibusiness.lonfuford.activity.ActivityAbout", more(home, R.id.about).getComponent().getClassName());
		assertEquals("ibusiness.lonfuford.activity.ActivityCompany", more(home, R.id.introduction).getComponent().getClassName());
		assertEquals(listening, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(version).size());
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		// Versions go part by part: the server's 1.1 is newer than 1.0.9, and then 1.10 newer than 1.9.
		PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		app.versionName = "1.0.9";
		Activity home = home();
		NotificationManager notices = home.getSystemService(NotificationManager.class);
		// Home's check posts a notification under the id R.string.app_name when the server's
		// version is newer.
		AppRun.await(() -> shadowOf(notices).getNotification(R.string.app_name));
		app.versionName = "1.9";
		BusinessServer.State.Version.VersionNo = "1.10";
		home.findViewById(R.id.actionbar_right).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Waits for the menu's ico_msg_sum badge to show before about is tapped.
		AppRun.await(() -> menu.findViewById(R.id.ico_msg_sum).getVisibility() == View.VISIBLE);
		menu.findViewById(R.id.about).performClick();
		Activity about = AppRun.next(home);
		// The offer dialog appears only after the about screen's check answers, so the looper runs
		// until one exists.
		Dialog offer = AppRun.await(() -> ShadowDialog.getLatestDialog());
		assertTrue(AppRun.text(offer.getWindow().getDecorView()).contains("V1.10更新"));
		offer.findViewById(R.id.look).performClick();
		// Services are read in the order they were started, skipping those before the download
		// service.
		Intent download;
		do // the application's FordService first
			download = shadowOf(about).getNextStartedService();
		while (!download.getComponent().getClassName().equals(DownloadService.class.getName()));
		// Runs the download service as the system would, with flags 0 and start id 1.
		Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
		Intent install = AppRun.await(() -> shadowOf(about).getNextStartedActivity());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The installed file holds the stub's app-1.1.apk bytes, whatever version number the
		// server reports.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/app-1.1.apk")),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void companyRowsDialAndOpenTheRoute() throws Exception {
		Activity home = home();
		// The stored settings hold the phone numbers and place the company page must use.
		S4ProjectSetting store = new ActivityUtil(home).getDao().QueryS4ProjectSetting();
		Activity company = AppRun.open(more(home, R.id.introduction));
		company.findViewById(R.id.company_2).performClick();
		// The second row opens the sales number as a tel: URI.
		assertEquals("tel:" + store.SaleTel, shadowOf(company).getNextStartedActivity().getDataString());
		company.findViewById(R.id.company_4).performClick();
		// The rescue call is started later, so it is awaited; ACTION_CALL places the call straight
		// away.
		Intent rescue = AppRun.await(() -> shadowOf(company).getNextStartedActivity());
		assertEquals(Intent.ACTION_CALL, rescue.getAction());
		assertEquals("tel:" + store.RescueTel, rescue.getDataString());
		// The guest's report, the place alone, reaches the rescue history.
		GetBreakdownsResponse history = AppRun.call(cb -> NetServiceCenter.GetBreakdownsRequest(home,
				new ActivityUtil(home).getRequest(GetBreakdownsRequest.class), cb, "Test"));
		assertEquals(1, history.Breakdowns.size());

		company.findViewById(R.id.company_1).performClick();
		Activity route = AppRun.next(company);
		// The route from the location to the store is drawn, the map fitted to it.
		BaiduMap map = ((MapView) route.findViewById(R.id.bmapsView)).getMap();
		// The map's centre latitude settles within 1e-6 of the midpoint between the current
		// location and the store once the route is fitted to both ends.
		AppRun.await(() -> Math.abs(map.getMapStatus().target.latitude - (LocationValue.Latitude + store.Latitude) / 2) < 1e-6);
		assertEquals(store.StoreName, ((TextView) route.findViewById(R.id.stationName)).getText().toString());
		// No toast was shown while the route was found.
		assertNull(ShadowToast.getTextOfLatestToast());

		company.findViewById(R.id.company_8).performClick();
		// The eighth row opens a details screen titled with the store name.
		Activity details = AppRun.next(company);
		assertEquals(store.StoreName, ((TextView) details.findViewById(R.id.title)).getText().toString());
	}
}
