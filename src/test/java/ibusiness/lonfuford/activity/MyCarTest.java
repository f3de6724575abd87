/*
 * Walks the my-car screen from home: a guest logs in from the profile tab, then the coupons, the
 * spending and points records, the car profile and logout are checked on a second visit. A second
 * test opens the screen with an extra that selects the records tab. Rows are counted inside each
 * pager's flowlayout. Because several pagers share the pagerView id, which list is found depends
 * on the view a lookup starts from.
 */
package ibusiness.lonfuford.activity;

import static ibusiness.lonfuford.AppRun.await;
import static ibusiness.lonfuford.AppRun.next;
import static ibusiness.lonfuford.AppRun.open;
import static ibusiness.lonfuford.AppRun.text;
import static ibusiness.lonfuford.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import ibusiness.lonfuford.AppRun;
import ibusiness.lonfuford.R;
import ibusiness.lonfuford.widget.CouponsPagerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import t3.common.MSQLiteDAO;

/** 我的爱车 from home: coupons, spending and points records, the profile and logging out. */
@RunWith(RobolectricTestRunner.class)
public class MyCarTest {

	/** The rows a pager shows. */
	private static int rows(View pager) {
		// Counts the children of the pager's flowlayout, which are the rows it currently shows.
		return ((ViewGroup) pager.findViewById(R.id.flowlayout)).getChildCount();
	}

	/** The visibility of the newest mark on a record list's first row. */
	private static int newest(View pager) {
		// Reads the first row, so it must be called only after rows() has been awaited to be above
		// zero.
		return ((ViewGroup) pager.findViewById(R.id.flowlayout)).getChildAt(0).findViewById(R.id.ico_time_2).getVisibility();
	}

	@Test
	public void myCar() throws Exception {
		// A guest logs in from the profile tab, goes back home and comes again.
		ActivityIndex home = AppRun.home();
		home.findViewById(R.id.index_mycar).performClick();
		// Builds the activity from the intent that home started, so the controller can later
		// pause, stop and destroy this first visit.
		ActivityController<ActivityMyCar> guest = Robolectric.buildActivity(ActivityMyCar.class,
				shadowOf(home).getNextStartedActivity()).setup();
		// Tab 2 is the profile. For a guest, its logout row starts the login.
		guest.get().getSupportActionBar().getTabAt(2).select();
		guest.get().findViewById(R.id.rel_logout).performClick();
		AppRun.login(guest.get());
		// The first visit is torn down fully, so the screen opened next is a fresh activity that
		// loads everything again.
		guest.pause().stop().destroy();
		ActivityMyCar myCar = open(home, R.id.index_mycar);
		View window = myCar.getWindow().getDecorView();

		// Coupons: the counts, the rows, a row's details; a refresh shows them again.
		CouponsPagerView coupons = (CouponsPagerView) myCar.findViewById(R.id.pagerView);
		await(() -> rows(coupons) == 2);
		assertEquals("2", text(window, R.id.couponsNum));
		assertEquals("1", text(window, R.id.couponsNum2));
		// Reloading must show the same two rows, not add two more.
		coupons.reload();
		await(() -> rows(coupons) == 2);
		((ViewGroup) coupons.findViewById(R.id.flowlayout)).getChildAt(0).performClick();
		ActivityCouponsDetails details = next(myCar);
		assertEquals("保养8折券", text(details.getWindow().getDecorView(), R.id.title));
		assertEquals("编码：BY80001", text(details.getWindow().getDecorView(), R.id.code));

		// Spending records, then the points records; on this second visit too the first row is marked newest.
		myCar.getSupportActionBar().getTabAt(1).select();
		// The parent of pagerView2 holds both record pagers. A pagerView lookup started from it
		// finds the spending list, while the same lookup from myCar found the coupons pager.
		View notes = (View) myCar.findViewById(R.id.pagerView2).getParent();
		await(() -> rows(notes.findViewById(R.id.pagerView)) == 2);
		assertEquals(View.VISIBLE, newest(notes.findViewById(R.id.pagerView)));
		// The points button hides the spending list and shows the points list.
		notes.findViewById(R.id.btn_jifen).performClick();
		assertEquals(View.GONE, notes.findViewById(R.id.pagerView).getVisibility());
		assertEquals(View.VISIBLE, notes.findViewById(R.id.pagerView2).getVisibility());
		await(() -> rows(notes.findViewById(R.id.pagerView2)) == 2);
		assertEquals(View.VISIBLE, newest(notes.findViewById(R.id.pagerView2)));

		// The profile, and logging out.
		myCar.getSupportActionBar().getTabAt(2).select();
		assertEquals("川A12345", text(window, R.id.license_plate));
		assertEquals("1.5L 自动时尚型", text(window, R.id.car_value));
		assertEquals("退出登录", text(window, R.id.quit));
		myCar.findViewById(R.id.rel_logout).performClick();
		// Confirms the logout dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.look).performClick();
		await(() -> myCar.isFinishing());
		// getUserinfo still returns a user after logout, with its session key cleared.
		assertNull(new MSQLiteDAO(myCar).getUserinfo().SessionKey);

		// Logged out: the login row, the placeholders, and the coupons refused.
		ActivityMyCar again = open(home, R.id.index_mycar);
		// Opening the screen while logged out shows a toast asking the user to log in.
		await(() -> "请先登录".equals(toast()));
		again.getSupportActionBar().getTabAt(2).select();
		View profile = again.getWindow().getDecorView();
		assertEquals("登录", text(profile, R.id.quit));
		assertEquals("暂无车牌号", text(profile, R.id.license_plate));
		again.findViewById(R.id.rel_cjgz).performClick();
		assertEquals("请登录", toast());
		// Starting from the activity, the lookup finds the coupons pager, which shows no rows
		// while logged out.
		assertEquals(0, rows(again.findViewById(R.id.pagerView)));
	}

	/** A spending push opens the screen on its records tab. */
	@Test
	public void openedOnTheRecordsTab() throws Exception {
		// The extra MyCar=1 makes the screen open on page index 1, titled as the spending records.
		ActivityMyCar myCar = open(new Intent(AppRun.home(), ActivityMyCar.class).putExtra("MyCar", 1));
		assertEquals(1, ((ViewPager) myCar.findViewById(R.id.viewPager)).getCurrentItem());
		assertEquals("消费记录", myCar.getSupportActionBar().getTitle());
	}
}
