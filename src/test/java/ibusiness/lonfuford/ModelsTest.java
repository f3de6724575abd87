/*
 * Robolectric tests that walk from the home screen into car models, accessories, roadside rescue,
 * fault search and the driving assistant. They assert on the values each screen shows once the
 * server's rows have arrived. Each test starts at AppRun.home() and moves on with AppRun.open and
 * AppRun.next, so every step reads the activity that the previous tap started. Lists fill
 * asynchronously, so the rows helper and AppRun.await hold back each assertion until the awaited
 * rows or values are present. Some tests change shared state: network info, a system property, and
 * Settings.BusinessInterFaceUrl. The property and the server URL are put back before the test goes
 * on.
 */
package ibusiness.lonfuford;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;


import ibusiness.lonfuford.activity.ActivityAssistant;
import ibusiness.lonfuford.activity.ActivityCarFault;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import t3.common.MSQLiteDAO;
import t3.model.CarModel;
import t3.model.CommonFault;
import t3.model.Userinfo;
import t3.net.Settings;

/** Jobs 22-25 from home: car models, accessories, rescue, driving assistant. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

	/** The rows a pager shows, once at least count have come (they are added one at a time). */
	private ViewGroup rows(View pager, int count) throws Exception {
		// The lookup runs on the pager passed in, not on the activity, so a screen with several
		// pagers yields the flowlayout of that one pager.
		ViewGroup rows = pager.findViewById(R.id.flowlayout);
		// The wait is for at least count rows, not exactly count, so a caller that needs one row
		// still passes when more arrive.
		AppRun.await(() -> rows.getChildCount() >= count);
		return rows;
	}

	private String text(Activity screen, int id) {
		// The cast is unchecked, so the id must name a TextView in this activity or the call
		// throws.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void carModelsFromSeriesToSpecification() throws Exception {
		Activity home = AppRun.home();
		Activity series = AppRun.open(home, R.id.index_models);
		// Two rows are awaited before the first is tapped, and AppRun.next then hands over the
		// models screen that the tap started.
		rows(series.findViewById(R.id.pagerView), 2).getChildAt(0).performClick();
		Activity models = AppRun.next(series);
		// The models screen gets the series name as its bar title through the intent extra, not
		// from a view, so the extra is asserted.
		assertEquals("A系列轿车", models.getIntent().getStringExtra("barTitle"));
		rows(models.findViewById(R.id.pagerView), 2).getChildAt(0).performClick();
		Activity details = AppRun.next(models);
		assertEquals("促销价：8.98万", text(details, R.id.cx_money));
		assertEquals("指导价：9.98万", text(details, R.id.zd_money));
		// The first child of car_color holds the swatches, one child per colour, so this model's
		// colour data yields three.
		assertEquals(3, ((ViewGroup) ((ViewGroup) details.findViewById(R.id.car_color)).getChildAt(0)).getChildCount());
		// A model with no colours given opens with no swatches.
		CarModel plain = (CarModel) details.getIntent().getSerializableExtra("CarModel");
		// Only Color changes, and a copy of the details intent carries the model, so the screen
		// opened next differs from the one above in nothing else.
		plain.Color = "";
		Activity uncoloured = AppRun.open(new Intent(details.getIntent()).putExtra("CarModel", plain));
		// Here car_color itself has no children, whereas above its first child held the swatches,
		// so an empty Color adds not even that inner row.
		assertEquals(0, ((ViewGroup) uncoloured.findViewById(R.id.car_color)).getChildCount());

		Activity info = AppRun.open(details, R.id.Detail_Info);
		assertEquals("A系列轿车详细配置", info.getIntent().getStringExtra("barTitle"));
		assertEquals("1.5L", text(info, R.id.EngineCapacity));
		assertEquals("82kW", text(info, R.id.RatedPower));
		assertEquals("直列四缸", text(info, R.id.EngineType));
		ViewGroup groups = info.findViewById(R.id.Power_linear);
		assertTrue(groups.getChildCount() > 0);
		TextView fold = groups.getChildAt(0).findViewById(R.id.visible);
		// One click on the first group's fold toggle changes its label, which shows that the group
		// collapses.
		fold.performClick();
		assertEquals("展开", fold.getText().toString());
	}

	@Test
	public void accessoriesOpenTheirDetails() throws Exception {
		Activity home = AppRun.home();
		Activity parts = AppRun.open(home, R.id.index_accessories);
		ViewGroup rows = rows(parts.findViewById(R.id.pagerView), 2);
		// The second accessory row hides its original-price block, while the first row's details
		// below show both prices, so the block is hidden row by row.
		assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.rel_yuan_money).getVisibility());
		rows.getChildAt(0).performClick();
		Activity details = AppRun.next(parts);
		assertEquals("原厂机油滤清器", details.getIntent().getStringExtra("barTitle"));
		assertEquals("尊享价：￥68", text(details, R.id.xian_money));
		assertEquals("原价：￥85", text(details, R.id.yuan_money));
	}

	@Test
	public void rescueCallLoggedInIsReportedAndListed() throws Exception {
		Activity home = AppRun.home();
		// Logging in before rescue is opened means a tap on a number dials and records the call
		// directly, without the details dialog that the logged-out test meets.
		AppRun.login("13800000001", "123456");
		Activity fault = AppRun.open(home, R.id.index_fault);
		TextView local = fault.findViewById(R.id.local);
		// The location line starts with a placeholder prefix while locating, so the test waits
		// until the resolved place replaces it.
		AppRun.await(() -> !local.getText().toString().startsWith("定位中"));
		assertEquals("北京市东城区东长安街", local.getText().toString());
		SupportMapFragment map = (SupportMapFragment) ((FragmentActivity) fault).getSupportFragmentManager()
				.findFragmentById(R.id.map);
		// The map must be centred on the located latitude to within 1e-6.
		assertEquals(39.915119, map.getBaiduMap().getMapStatus().target.latitude, 1e-6);
		assertEquals("028-85550110", text(fault, R.id.car_company_1));

		// The history's first load (nothing yet) is in before the call: the pager takes no reload while it loads.
		AppRun.await(() -> fault.findViewById(R.id.pagerView).findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);
		// The call intent is started asynchronously, so the test peeks inside await and only then
		// takes it with getNextStartedActivity, which consumes it.
		fault.findViewById(R.id.tel_1).performClick();
		AppRun.await(() -> shadowOf(fault).peekNextStartedActivity() != null);
		Intent call = shadowOf(fault).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:028-85550110", call.getDataString());
		// The reported call arrives as the first history row, carrying the member's plate.
		ViewGroup history = rows(fault.findViewById(R.id.pagerView), 1);
		assertEquals("车牌号：川A12345", ((TextView) history.getChildAt(0).findViewById(R.id.LicensePlate)).getText().toString());

		// The route icon inside the history row opens the route screen, which receives the store
		// name and its title as extras.
		AppRun.tap(fault.getWindow().getDecorView(), R.id.icon_ckxl);
		Activity way = AppRun.next(fault);
		assertEquals("查看线路", way.getIntent().getStringExtra("barTitle"));
		assertEquals("城南汽车4S店", way.getIntent().getStringExtra("storename"));
	}

	@Test
	public void rescueCallAsksForDetailsLoggedOutAndDialsOffline() throws Exception {
		Activity home = AppRun.home();
		Activity fault = AppRun.open(home, R.id.index_fault);
		AppRun.await(() -> fault.findViewById(R.id.pagerView).findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);
		// Logged out, tel_2 shows a dialog asking for details instead of dialling, so no activity
		// has been started yet.
		fault.findViewById(R.id.tel_2).performClick();
		Dialog details = ShadowDialog.getLatestDialog();
		assertNull(shadowOf(fault).getNextStartedActivity());
		((TextView) details.findViewById(R.id.license_plate)).setText("川A54321");
		((TextView) details.findViewById(R.id.car_owner)).setText("李四");
		((TextView) details.findViewById(R.id.phone)).setText("13900000002");
		// Submitting the dialog both dials, using a number other than tel_1's, and records the
		// call with the contact name that was typed.
		details.findViewById(R.id.look).performClick();
		AppRun.await(() -> shadowOf(fault).peekNextStartedActivity() != null);
		Intent call = shadowOf(fault).getNextStartedActivity();
		assertEquals("tel:13900000110", call.getDataString());
		ViewGroup history = rows(fault.findViewById(R.id.pagerView), 1);
		assertEquals("联系人：李四", ((TextView) history.getChildAt(0).findViewById(R.id.Name)).getText().toString());

		// Offline, as the push opens it: the history tab, and a rescue row that only dials.
		shadowOf(fault.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// The screen is built directly with Fault set to 1, without going through home; with that
		// value the pager starts on item 1.
		Activity offline = Robolectric.buildActivity(ActivityCarFault.class,
				new Intent(home, ActivityCarFault.class).putExtra("Fault", 1)).setup().get();
		assertEquals(1, ((ViewPager) offline.findViewById(R.id.viewPager)).getCurrentItem());
		// With no active network, tel_1 dials at once, and no dialog comes between.
		offline.findViewById(R.id.tel_1).performClick();
		assertEquals("tel:028-85550110", shadowOf(offline).getNextStartedActivity().getDataString());
	}

	/** Leaving rescue stops its location updates: a later move of the device no longer reaches its map. */
	@Test
	public void rescueStopsLocatingOnceLeft() throws Exception {
		Activity home = AppRun.home();
		ActivityController<ActivityCarFault> rescue = Robolectric.buildActivity(ActivityCarFault.class,
				new Intent(home, ActivityCarFault.class)).setup();
		BaiduMap map = ((SupportMapFragment) rescue.get().getSupportFragmentManager().findFragmentById(R.id.map)).getBaiduMap();
		// getLocationData is null until a fix reaches the map, so this waits for the first
		// location.
		AppRun.await(() -> map.getLocationData());
		// The activity is taken through pause, stop and destroy, the path that must end its
		// location updates.
		rescue.pause().stop().destroy();
		try {
			// A new position is set through the baidu.location property while time passes, and the
			// finally clears it so later tests see no such move.
			System.setProperty("baidu.location", "30.657,104.066");
			AppRun.pass(61000);
		} finally {
			System.clearProperty("baidu.location");
		}
		// The map still holds the first fix's latitude, which shows that no update reached it
		// after destroy.
		assertEquals(39.915119, map.getLocationData().latitude, 1e-6);
	}

	@Test
	public void faultSearchListsMatchesAndShowsEmptyStateForNone() throws Exception {
		Activity home = AppRun.home();
		Activity fault = AppRun.open(home, R.id.index_fault);
		// The common-faults icon on the rescue screen leads to the fault search.
		AppRun.tap(fault.getWindow().getDecorView(), R.id.icon_cjgz);
		Activity search = AppRun.next(fault);
		View pager = search.findViewById(R.id.repair_list);
		// Three rows are the unfiltered list, loaded before any search runs.
		rows(pager, 3);
		((TextView) search.findViewById(R.id.searchText)).setText("刹车");
		search.findViewById(R.id.search).performClick();
		ViewGroup found = rows(pager, 1);
		// After one match has arrived, the test lets 500 more pass and then checks that there is
		// still exactly one, so a late extra row or a doubled load fails.
		AppRun.pass(500);
		assertEquals(1, found.getChildCount());
		// The row's text reacts to a raw ACTION_UP touch rather than a click, so a bare UP event
		// at 0,0 is dispatched.
		found.getChildAt(0).findViewById(R.id.text).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// A peek leaves the intent in place for AppRun.next to read on the next line.
		Intent deal = shadowOf(search).peekNextStartedActivity();
		assertEquals("刹车异响", ((CommonFault) deal.getSerializableExtra("cFault")).Title);
		WebView answer = AppRun.next(search).findViewById(R.id.detailed);
		// The answer is loaded as data with a base URL, so the check reads that data rather than a
		// URL.
		assertTrue(shadowOf(answer).getLastLoadDataWithBaseURL().data.contains("刹车片"));

		((TextView) search.findViewById(R.id.searchText)).setText("没有这种故障");
		search.findViewById(R.id.search).performClick();
		View empty = pager.findViewById(R.id.layoutEmpty);
		AppRun.await(() -> empty.getVisibility() == View.VISIBLE);
		// found is the same flowlayout as before, so an empty result must clear the earlier row,
		// not merely show the empty layout.
		assertEquals(0, found.getChildCount());

		// A search while the connection is down fails; once it is back, the next search lists again.
		String server = AppRun.disconnect();
		search.findViewById(R.id.search).performClick();
		AppRun.await(() -> "网络已断开".equals(ShadowToast.getTextOfLatestToast()));
		Settings.BusinessInterFaceUrl = server;
		((TextView) search.findViewById(R.id.searchText)).setText("刹车");
		search.findViewById(R.id.search).performClick();
		// At least one row after reconnecting shows that the failed request left the search
		// usable.
		rows(pager, 1);
	}

	/** Natively drawn, so that the actions' words take their width on the default screen. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void assistantLooksUpViolationsAndFindsPlacesNearby() throws Exception {
		// The member is logged in first, because the violation form below is filled from the
		// stored member.
		Activity home = AppRun.home();
		AppRun.login("13800000001", "123456");
		Activity assistant = AppRun.open(home, R.id.index_assistant);
		Activity peccancy = AppRun.open(assistant, R.id.search);
		WebView web = (WebView) ((ViewGroup) peccancy.findViewById(R.id.layoutWebLink)).getChildAt(0);
		// The violation page is a WebView made in code as the first child of layoutWebLink,
		// loading the bundled peccancy page.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/files/peccancy.html"));
		// onPageFinished is called by hand to run the client's fill step. The fill is itself
		// loaded as a URL, so the last loaded URL is read back as the script.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		String fill = shadowOf(web).getLastLoadedUrl();
		assertTrue(fill, fill.contains("val('川A12345')") && fill.contains("val('123456')"));
		// A member the dealer keeps with no plate and a short frame number.
		Userinfo member = new MSQLiteDAO(home).getUserinfo();
		// A null plate must become an empty value in the script, not the text null. Save writes
		// the change so that the next fill reads it.
		member.LicensePlate = null;
		member.FrameNO = "1234";
		member.Save(new MSQLiteDAO(home));
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		fill = shadowOf(web).getLastLoadedUrl();
		assertTrue(fill, fill.contains("val('')") && fill.contains("val('1234')"));

		Activity map = AppRun.open(assistant, R.id.filling_station);
		MapView view = map.findViewById(R.id.bmapsView);
		// The map's centre at opening is kept so the route's midpoint can be checked below.
		LatLng here = view.getMap().getMapStatus().target;
		// The nearest petrol station, centred and tapped: its route sheet, then its route.
		view.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(39.905, 116.4235)));
		long now = SystemClock.uptimeMillis();
		// The tap is an UP event at the view's centre, where the station now sits once the map has
		// been moved onto it.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		Dialog sheet = ShadowDialog.getLatestDialog();
		assertEquals("崇文门加油站", ((TextView) sheet.findViewById(R.id.way_name)).getText().toString());
		assertEquals("1", ((TextView) sheet.findViewById(R.id.count)).getText().toString());
		sheet.findViewById(R.id.way_go).performClick();
		Activity route = AppRun.next(map);
		LatLng middle = ((MapView) route.findViewById(R.id.bmapsView)).getMap().getMapStatus().target;
		// The route map centres on the latitude midway between the start and the station. For
		// example, 39.915 and 39.905 give 39.91.
		assertEquals((here.latitude + 39.905) / 2, middle.latitude, 1e-6);
		route.findViewById(R.id.linear_call).performClick();
		// The route screen's call row dials the station's own number.
		assertEquals("tel:010-65550105", shadowOf(route).getNextStartedActivity().getDataString());

		// AppRun.action picks an action-bar item by its title. Here each item opens its own list
		// screen over the same search results.
		AppRun.action(map, "列表");
		Activity list = AppRun.next(map);
		assertTrue(AppRun.text(list.getWindow().getDecorView()).contains("共有3个加油站"));
		AppRun.action(map, "动画列表");
		Activity animated = AppRun.next(map);
		assertTrue(AppRun.text(animated.getWindow().getDecorView()).contains("崇文门加油站"));
	}

	@Test
	public void nearbySearchWithNoPlaceSaysSo() throws Exception {
		// The assistant is built directly, without home or login, and a car-park search that finds
		// nothing shows only a toast naming the radius.
		Activity assistant = Robolectric.buildActivity(ActivityAssistant.class).setup().get();
		AppRun.open(assistant, R.id.car_park);
		assertEquals("抱歉，周围1km内没有停车场", AppRun.toast());
	}
}
