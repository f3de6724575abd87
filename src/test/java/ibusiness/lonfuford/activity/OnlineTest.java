/*
 * Tests the online service screen's message threads. It checks that saved lines load five at a
 * time with the rest loaded by pulling the list, that sent messages are appended and stored, and
 * that a dealer reply from the stub server is stored and shown once in the consultation thread,
 * even while another tab is selected. It also checks that empty questions and complaints are
 * refused with a field error and no toast, and that a poll failed by a lost connection does not
 * stop later replies.
 */
package ibusiness.lonfuford.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.AppRun;
import ibusiness.lonfuford.net.GetCustomerMessagesResponse;
import ibusiness.lonfuford.widget.XListView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BusinessServer;
import t3.common.ActivityUtil;
import t3.common.TxException;
import t3.model.CustomerMessage;
import t3.net.Settings;

/** Job 18: the online service's threads, sending, and the dealer's replies. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	/**
	 * Set by open(), which each test calls after the app has started.
	 */
	private ActivityOnline online;

	@Before
	public void setUp() throws Exception {
		AppRun.start();
	}

	private void open() throws Exception {
		online = AppRun.open(Robolectric.buildActivity(ActivityIndex.class).setup().get(), R.id.index_online);
	}

	private static ListAdapter lines(View page) {
		// XListView wraps its adapter in a HeaderViewListAdapter, so the wrapped adapter is used
		// to count only the message lines and not the header or footer.
		return ((HeaderViewListAdapter) ((XListView) page.findViewById(R.id.xListView)).getAdapter()).getWrappedAdapter();
	}

	/** One long drag down: the list scrolls to its oldest line, then is pulled open. */
	private static void pull(View list) {
		// All events share one timestamp. Ten moves from y=600 to y=6000 in steps of 600 give a
		// drag long enough to reach the oldest line and then pull the list open.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 600; y <= 6000; y += 600)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 6000, 0));
	}

	@Test
	public void consultationSentAndItsReplyDeliveredOnceIntoItsThread() throws Exception {
		ActivityUtil util = new ActivityUtil(RuntimeEnvironment.getApplication());
		// Six saved consultation lines, one more than the five the thread shows at first.
		for (int i = 1; i <= 6; i++) {
			CustomerMessage line = new CustomerMessage();
			line.Message = "旧留言" + i;
			line.MessageType = 1;
			line.QuestionType = 1;
			line.Save(util.getDao());
		}
		open();
		final View consultation = AppRun.page(online, 0).getView();
		assertEquals(5, lines(consultation).getCount());
		pull(consultation.findViewById(R.id.xListView));
		// The pull loads the sixth, older line.
		AppRun.await(() -> lines(consultation).getCount() == 6);

		((TextView) consultation.findViewById(R.id.message)).setText("首保多少钱");
		// The typed text has five characters, so the counter reads 5 out of a limit of 80.
		assertEquals("5/80", ((TextView) consultation.findViewById(R.id.wordSum)).getText().toString());
		consultation.findViewById(R.id.bottom).performClick();
		AppRun.await(() -> lines(consultation).getCount() == 7);
		// Six saved lines plus the one just sent gives seven stored lines.
		assertEquals(7, util.getDao().QueryCustomerMessage(1).size());

		// Switching to page 2 before the reply arrives checks that the reply is put into its own
		// thread rather than the one on screen.
		online.onPageSelected(2);
		// Reply must return non-zero for the reply to be counted as queued.
		assertNotEquals(0, BusinessServer.State.Reply("首保免费"));
		AppRun.await(() -> lines(consultation).getCount() == 8);
		CustomerMessage reply = util.getDao().QueryCustomerMessage(1).get(7);
		assertEquals("首保免费", reply.Message);
		assertEquals(2, reply.QuestionType);
		// The jiaobiao mark appears because the reply arrived while another tab was shown.
		assertEquals(View.VISIBLE, online.findViewById(R.id.jiaobiao).getVisibility());
		assertEquals(0, lines(AppRun.page(online, 1).getView()).getCount() + lines(AppRun.page(online, 2).getView()).getCount());
		// Eight stored lines means the reply was saved once, not once per poll.
		assertEquals(8, util.getDao().QueryCustomerMessage(1).size());
	}

	@Test
	public void emptyQuestionOrComplaintIsNotSent() throws Exception {
		open();
		for (int tab = 1; tab <= 2; tab++) {
			View page = AppRun.page(online, tab).getView();
			page.findViewById(R.id.bottom).performClick();
			// Each tab refuses the empty message with an error on the message field.
			assertEquals("请输入留言内容", AppRun.error(page, R.id.message));
		}
		Thread.sleep(1500);
		// A real-time pause followed by pass(100) gives any delayed toast time to appear before
		// asserting that none did.
		AppRun.pass(100);
		assertNull(ShadowToast.getLatestToast());
	}

	/** A poll lost with the connection does not end the polling: the dealer's reply still comes. */
	@Test
	public void replyComesAfterAFailedPoll() throws Exception {
		open();
		final View consultation = AppRun.page(online, 0).getView();
		((TextView) consultation.findViewById(R.id.message)).setText("首保多少钱");
		consultation.findViewById(R.id.bottom).performClick();
		AppRun.await(() -> lines(consultation).getCount() == 1);
		String url = AppRun.disconnect();
		// Watches the next GetCustomerMessagesResponse sent to the online screen, and the test
		// waits until that poll has failed with a TxException.
		Callable<Object> polled = AppRun.reply(GetCustomerMessagesResponse.class, "activity.ActivityOnline");
		AppRun.await(() -> polled.call() instanceof TxException);
		Settings.BusinessInterFaceUrl = url;
		// The reply is queued only after the URL is restored, so it can arrive only through a poll
		// made after the failure.
		assertNotEquals(0, BusinessServer.State.Reply("首保免费"));
		AppRun.await(() -> lines(consultation).getCount() == 2);
	}
}
