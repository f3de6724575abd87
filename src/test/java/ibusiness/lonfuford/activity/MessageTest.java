package ibusiness.lonfuford.activity;

import static ibusiness.lonfuford.TestHelper.await;
import static ibusiness.lonfuford.TestHelper.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.TestHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 17: my messages from home, read and confirmed, one deleted. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	@Before
	public void setUp() throws Exception {
		TestHelper.start();
	}

	@Test
	public void readAllClearsTheBadgeAndADeletedMessageLeavesTheList() throws Exception {
		final ActivityIndex index = Robolectric.buildActivity(ActivityIndex.class).setup().get();
		final View badge = index.findViewById(R.id.index_message_icon);
		await(() -> badge.getVisibility() == View.VISIBLE ? true : null);
		index.findViewById(R.id.index_message).performClick();
		ActivityMessage screen = next(ActivityMessage.class);
		final LinearLayout rows = (LinearLayout) screen.findViewById(R.id.flowlayout);
		await(() -> rows.getChildCount() == 3 ? true : null);

		for (int i = 0; i < 3; i++) {
			rows.getChildAt(i).performClick();
			shadowOf(screen).getNextStartedActivity();
		}
		assertNotNull(await(() -> badge.getVisibility() == View.GONE ? true : null));

		rows.getChildAt(0).performClick();
		ActivityMessageDetails details = next(ActivityMessageDetails.class);
		assertEquals("春季免费检测", ((TextView) details.findViewById(R.id.textTitle)).getText().toString());
		details.findViewById(R.id.down).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.look).performClick();
		final View row = rows.getChildAt(0);
		assertNotNull(await(() -> row.getVisibility() == View.GONE ? true : null));
		assertEquals(View.VISIBLE, rows.getChildAt(1).getVisibility());
	}
}
