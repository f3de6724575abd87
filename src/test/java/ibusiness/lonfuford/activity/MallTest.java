/*
 * Exercises the points mall from the home screen: opening a product, exchanging it one or more
 * times, being refused when the balance is too low, and reading the exchange history tab. Helpers
 * search the live view tree for rows by widget class and title, and count exchange dialogs across
 * everything shown in the test. This lets the assertions detect a duplicated reply or a duplicated
 * row. The last test makes an exchange through the service directly, removes the local user to act
 * as a guest, and then expects the history to refill once the user logs in from the mall.
 */
package ibusiness.lonfuford.activity;

import static ibusiness.lonfuford.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.net.ExchangeRequest;
import ibusiness.lonfuford.net.ExchangeResponse;
import ibusiness.lonfuford.net.NetServiceCenter;
import ibusiness.lonfuford.widget.IntegralMallItem;
import ibusiness.lonfuford.widget.MallItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import t3.common.ActivityUtil;

/** Points mall and exchange (job 15) and the exchange history (job 16), from home. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
	private Context app;

	@Before
	public void setUp() throws Exception {
		start();
		app = RuntimeEnvironment.getApplication();
	}

	/** Home → 积分商城. */
	private static ActivityIntegralMall mall() throws Exception {
		// A new home activity on each call, so the mall opens against the current login state.
		return open(Robolectric.buildActivity(ActivityIndex.class).setup().get(), R.id.index_mall);
	}

	/** The rows of this kind on the screen whose title (the TextView titleId) reads title. */
	private static List<View> rows(View root, Class<?> kind, int titleId, String title) {
		List<View> found = new ArrayList<View>();
		// A matching row is returned without searching inside it. A row of the right kind whose
		// title differs falls through to the child search. Every view of this kind must contain a
		// TextView with titleId.
		if (kind.isInstance(root) && title.equals(((TextView) root.findViewById(titleId)).getText().toString()))
			found.add(root);
		else if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(rows(((ViewGroup) root).getChildAt(i), kind, titleId, title));
		return found;
	}

	/** Opens the product with this name from the mall's list. */
	private static ActivityIntegralMallDetails product(ActivityIntegralMall mall, String name) throws Exception {
		final View screen = mall.getWindow().getDecorView();
		// Waits until the list has loaded, then searches the tree again, because the list may be
		// rebuilt between the check and the click.
		await(() -> !rows(screen, IntegralMallItem.class, R.id.models_title, name).isEmpty());
		rows(screen, IntegralMallItem.class, R.id.models_title, name).get(0).performClick();
		// The detail screen is the activity started by the click.
		return next(mall);
	}

	/** The exchange dialogs shown so far. */
	private static List<Dialog> exchanged() {
		// Scans every dialog shown during the test and keeps the ones with the success title, so
		// the count grows by exactly one per handled exchange.
		List<Dialog> found = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView title = (TextView) d.findViewById(R.id.title_txt);
			if (title != null && "商品兑换成功".equals(title.getText().toString()))
				found.add(d);
		}
		return found;
	}

	/** Whether the history tab lists this many exchanges of this product. */
	private static boolean history(ActivityIntegralMall mall, String name, int count) {
		// Uses exact equality, so a duplicated history row fails the check just as a missing one
		// does.
		return rows(mall.getWindow().getDecorView(), MallItem.class, R.id.textTitle, name).size() == count;
	}

	private static String myScore(Activity details) {
		return ((TextView) details.findViewById(R.id.myscore)).getText().toString();
	}

	@Test
	public void memberExchangesAndOpensTheHistory() throws Exception {
		login("13800000001", "123456");
		ActivityIntegralMall mall = mall();
		assertEquals("历史兑换", mall.getSupportActionBar().getTabAt(1).getText());
		ActivityIntegralMallDetails details = product(mall, "车载手机支架");
		assertEquals("200积分", ((TextView) details.findViewById(R.id.score)).getText().toString());
		// Starting balance 1000. The product costs 200, so one exchange leaves 800 and two leave
		// 600.
		assertEquals("我的积分：1000", myScore(details));

		details.findViewById(R.id.Enter).performClick();
		await(() -> "我的积分：800".equals(myScore(details)));
		assertEquals(1, exchanged().size());

		// A second exchange on the same screen is handled once.
		details.findViewById(R.id.Enter).performClick();
		// 800 - 200 = 600. Exactly two success dialogs means each exchange produced one answer.
		await(() -> "我的积分：600".equals(myScore(details)));
		assertEquals(2, exchanged().size());

		// Cancelling the second dialog closes the detail screen and switches the mall to its
		// history tab at index 1.
		exchanged().get(1).findViewById(R.id.cancel).performClick();
		assertTrue(details.isFinishing());
		await(() -> history(mall, "车载手机支架", 2));
		assertEquals(1, ((ViewPager) mall.findViewById(R.id.viewPager)).getCurrentItem());
		// Reloaded after each exchange, the history still heads its rows with the points left.
		assertTrue(text(page(mall, 1).getView()).startsWith("我的可用积分：600\n"));
	}

	@Test
	public void exchangeBeyondTheBalanceIsRefused() throws Exception {
		login("13800000001", "123456");
		// This product is expected to cost more than the 1000 points held.
		ActivityIntegralMallDetails details = product(mall(), "行车记录仪");

		details.findViewById(R.id.Enter).performClick();
		await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("积分不足", toast());
		// A refused exchange shows no success dialog and leaves the balance unchanged.
		assertTrue(exchanged().isEmpty());
		assertEquals("我的积分：1000", myScore(details));
	}

	@Test
	public void historyRefreshesOnLogin() throws Exception {
		// An exchange the member made on an earlier visit, then logged out as the app does it.
		login("13800000001", "123456");
		final ActivityUtil util = new ActivityUtil(app);
		final ExchangeRequest exchange = util.getRequest(ExchangeRequest.class);
		// Exchanged through the service rather than the screen, so the record exists only on the
		// server. The call must report status 1 before the test goes on.
		exchange.ProductId = 2;
		ExchangeResponse earlier = call(cb -> NetServiceCenter.ExchangeRequest(app, exchange, cb, "Test"));
		assertEquals(1, earlier.StatusCode);
		// Deleting the local user row makes the app treat this phone as a guest, while the server
		// keeps the exchange.
		util.getDao().delete("UserInfo", "UserCode=?", "U1");

		ActivityIntegralMall mall = mall();
		View prompt = mall.findViewById(R.id.judgeLogin);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		assertEquals("登录后即可兑换商品", ((TextView) prompt.findViewById(R.id.txt)).getText().toString());
		View notes = page(mall, 1).getView();
		// While logged out, the history page shows its empty layout.
		await(() -> notes.findViewById(R.id.layoutEmpty).getVisibility() == View.VISIBLE);

		mall.findViewById(R.id.login).performClick();
		login(mall);
		// After logging in from the mall, the earlier exchange has to appear as exactly one
		// history row, and the login prompt hides.
		await(() -> history(mall, "免费洗车一次", 1));
		assertEquals(View.GONE, prompt.getVisibility());
	}
}
