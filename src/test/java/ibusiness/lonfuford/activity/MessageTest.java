/*
 * Opens my messages from home, reads every message to clear the unread badge, then deletes one
 * message from its detail screen. It checks that reopening a read message adds no second broadcast
 * receiver for the confirmation reply. It also checks that a delete retried after a lost
 * connection produces exactly one refresh broadcast, so the list updates once.
 */
package ibusiness.lonfuford.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.AppRun;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import t3.net.Settings;

import t3.common.ActivityUtil;
import t3.net.ConfirmMessageResponse;

/** Job 17: my messages from home, read and confirmed, one deleted. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	@Before
	public void setUp() throws Exception {
		AppRun.start();
	}

	@Test
	public void readAllClearsTheBadgeAndADeletedMessageLeavesTheList() throws Exception {
		ActivityIndex index = Robolectric.buildActivity(ActivityIndex.class).setup().get();
		final View badge = index.findViewById(R.id.index_message_icon);
		// The badge appears once unread messages are loaded.
		AppRun.await(() -> badge.getVisibility() == View.VISIBLE);
		ActivityMessage screen = AppRun.open(index, R.id.index_message);
		final LinearLayout rows = (LinearLayout) screen.findViewById(R.id.flowlayout);
		AppRun.await(() -> rows.getChildCount() == 3);

		for (int i = 0; i < 3; i++) {
			rows.getChildAt(i).performClick();
			// Each row click starts the detail activity. Taking that intent from the shadow queue
			// keeps the queue empty, so next(screen) below gets the detail screen opened later.
			shadowOf(screen).getNextStartedActivity();
		}
		// Once all three messages have been opened, the badge hides.
		AppRun.await(() -> badge.getVisibility() == View.GONE);

		// Opening a read row again adds no second listener for its confirmation.
		Intent confirmed = new Intent(new ActivityUtil(screen).getCompletAction(ConfirmMessageResponse.class));
		// Counts the receivers for the confirmation action before a read row is reopened, for
		// comparison afterwards.
		int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(confirmed).size();
		rows.getChildAt(0).performClick();
		ActivityMessageDetails details = AppRun.next(screen);
		assertEquals(listening, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(confirmed).size());
		assertEquals("春季免费检测", ((TextView) details.findViewById(R.id.textTitle)).getText().toString());
		// A delete lost with the connection, then one that goes through: its reply handled once.
		String url = AppRun.disconnect();
		details.findViewById(R.id.down).performClick();
		// The delete asks for confirmation in a dialog, and this click confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.look).performClick();
		AppRun.await(() -> ShadowToast.getLatestToast() != null && "网络已断开".equals(AppRun.toast()));
		Settings.BusinessInterFaceUrl = url;
		// Clears the recorded broadcasts, so the count at the end sees only what the successful
		// delete sent.
		shadowOf(screen.getApplication()).clearBroadcastIntents();
		details.findViewById(R.id.down).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.look).performClick();
		// The deleted row is hidden rather than removed, so the child indexes stay the same and
		// the next row remains visible.
		AppRun.await(() -> rows.getChildAt(0).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, rows.getChildAt(1).getVisibility());
		AppRun.settle();
		// Exactly one refresh broadcast means the delete's reply was handled once, not also for
		// the failed try.
		assertEquals(1, shadowOf(screen.getApplication()).getBroadcastIntents().stream()
				.filter(intent -> "MessagePageView.Refresh".equals(intent.getAction())).count());
	}
}
