/*
 * Checks that when the screen goes off, the running FordService opens the lock screen with the
 * newest saved message. Dragging the handle onto the unlock or detail target deletes the message
 * locally and records a state on the server. Setup saves the message, starts the service and sends
 * the screen-off broadcast, then builds the started lock activity. Each test performs one drag and
 * polls the server until it reports the expected message state.
 */
package ibusiness.lonfuford.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.AppRun;
import ibusiness.lonfuford.activity.ActivityMessageDetails;
import ibusiness.lonfuford.net.GetMessageByIdRequest;
import ibusiness.lonfuford.net.GetMessageByIdResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import t3.common.ActivityUtil;
import t3.lockscreen.activity.LockScreenActivity;
import t3.model.Message;

/** Job 20: the newest saved message on the lock screen when the screen goes off, then unlocked or opened. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	private Application app;
	private ActivityUtil util;
	private LockScreenActivity lock;

	@Before
	public void setUp() throws Exception {
		AppRun.start();
		app = RuntimeEnvironment.getApplication();
		util = new ActivityUtil(app);
		Message message = new Message();
		message.MessageId = 2;
		message.Title = "新车到店";
		message.Save(util.getDao());
		// The service must be running before the screen-off broadcast, so that it can react to it.
		Robolectric.buildService(FordService.class).create().startCommand(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		AppRun.pass(10);
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(2, ((Message) shown.getSerializableExtra("lockmessage")).MessageId);
		lock = Robolectric.buildActivity(LockScreenActivity.class, shown).setup().get();
		// Lets the lock screen lay out, so the handle and targets have positions for drag() to
		// read.
		AppRun.pass(100);
	}

	/** Drags the handle from its centre onto the target's. */
	private void drag(int target) {
		View handle = lock.findViewById(t3.lockscreen.R.id.imageLockHander);
		View to = lock.findViewById(target);
		int[] from = new int[2];
		int[] at = new int[2];
		handle.getLocationInWindow(from);
		to.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		// Presses at the handle's centre and moves to the target's centre without an up event.
		// pass(1100) then gives the lock screen time to act on the drop.
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0] + handle.getWidth() / 2, from[1] + handle.getHeight() / 2, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, at[0] + to.getWidth() / 2, at[1] + to.getHeight() / 2, 0));
		AppRun.pass(1100);
	}

	/** Waits for the message's state on the server: 0 new, 1 unlocked, 2 viewed. */
	private void awaitState(int state) throws Exception {
		// Asks the server for message 2 until its state matches. A failed call counts as not yet,
		// so the wait goes on.
		final GetMessageByIdRequest request = util.getRequest(GetMessageByIdRequest.class);
		request.MessageId = 2;
		AppRun.await(() -> {
			try {
				return AppRun.<GetMessageByIdResponse>call(cb -> NetServiceCenter.GetMessageByIdRequest(app, request, cb, "Test")).Message.State == state;
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void unlockDeletesTheMessageAndConfirmsIt() throws Exception {
		drag(t3.lockscreen.R.id.imageUnlock);
		assertTrue(lock.isFinishing());
		// Unlocking closes the lock screen and removes the message from the local database.
		assertFalse(util.getDao().exist("Message", "MessageId=?", new String[] { "2" }));
		awaitState(Message.Unlocked);
	}

	@Test
	public void detailOpensTheMessageByItsLink() throws Exception {
		drag(t3.lockscreen.R.id.imageDetail);
		assertFalse(util.getDao().exist("Message", "MessageId=?", new String[] { "2" }));
		// The detail target also removes the local message and opens the message details, which
		// load the title by the message id.
		final ActivityMessageDetails details = AppRun.next(lock);
		AppRun.await(() -> "新车到店".equals(((TextView) details.findViewById(R.id.textTitle)).getText().toString()));
		awaitState(Message.ViewDetailed);
	}
}
