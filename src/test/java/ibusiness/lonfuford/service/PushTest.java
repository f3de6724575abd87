/*
 * These tests drive the app's push handling by sending the same broadcasts the push SDKs would.
 * Each test first opens the home screen and waits for the push-token sync reply, then checks which
 * push id was stored. It then injects a message or notification broadcast and checks what follows:
 * a badge, a receiver, a saved message row or a started activity. The JPush case follows a
 * received message through its posted notification to the online screen. The Baidu case switches
 * the token type before home opens, checks that the message is saved, then checks which screen
 * each notification msgtype opens.
 */
package ibusiness.lonfuford.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.AppRun;
import ibusiness.lonfuford.activity.ActivityCarFault;
import ibusiness.lonfuford.activity.ActivityCarMaintain;
import ibusiness.lonfuford.activity.ActivityIndex;
import ibusiness.lonfuford.activity.ActivityIntegralMall;
import ibusiness.lonfuford.activity.ActivityMyCar;
import ibusiness.lonfuford.activity.ActivityOnline;
import ibusiness.lonfuford.net.GetMessageByIdResponse;
import ibusiness.lonfuford.net.SyncProfileTokenResponse;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.BusinessServer;
import t3.common.ActivityUtil;
import t3.net.Settings;

/** Job 19: pushes arrive as the broadcasts the Baidu and JPush SDKs send. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Action prefix the Baidu receiver matches on; MESSAGE and notification.CLICK are appended to
	 * it to form the broadcasts below.
	 */
	private static final String BAIDU = "com.baidu.android.pushservice.action.";
	private Application app = RuntimeEnvironment.getApplication();

	/**
	 * Returns the id the app saved under this key in PUSH_TYPE, or "" when none was saved, so a
	 * non-empty result proves the app stored one.
	 */
	private String pushType(String id) {
		return app.getSharedPreferences("PUSH_TYPE", Context.MODE_PRIVATE).getString(id, "");
	}

	/**
	 * The category is the package name, as in the registration broadcast the JPushInterface class
	 * sends, so receivers filtering on that category get it; extra is the JSON payload with
	 * msgtype and msgtagid.
	 */
	private void jpush(String action, String extra) {
		app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_TITLE, "在线客服")
				.putExtra(JPushInterface.EXTRA_EXTRA, extra));
	}

	@Test
	public void jpushTokenSyncedAndAReplyBadgesHomeAndOpensItsThread() throws Exception {
		// The seeded store's token type is JPush's: home's start syncs the registration id.
		Callable<Object> synced = AppRun.reply(SyncProfileTokenResponse.class, "Push");
		// The reply is awaited only after home() returns, but it is set up first so that a sync
		// sent while home starts is not missed.
		ActivityIndex index = AppRun.home();
		assertEquals(1, ((SyncProfileTokenResponse) AppRun.await(synced)).StatusCode);
		// getRegistrationID stores its id on first call and returns the stored one afterwards, so
		// this compares against the very id the sync used.
		assertEquals(JPushInterface.getRegistrationID(app), pushType("JG_ID"));

		// msgtype 8 with msgtagid 0 is the reply notice that should light the online-service badge
		// on home.
		jpush(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"description\":\"您的投诉有了回复\",\"msgtype\":8,\"msgtagid\":0}");
		AppRun.await(() -> index.findViewById(R.id.index_online_icon).getVisibility() == View.VISIBLE);
		// Both services answered home's start, then the push came: a fetched message's reply has one receiver.
		ActivityUtil util = new ActivityUtil(app);
		// Requiring exactly one receiver, not at least one, also fails if handling the push
		// registered the fetch listener twice.
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(util.getCompletAction(GetMessageByIdResponse.class) + "_PushLockMessage")).size());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Sending the first posted notification's contentIntent stands for the user tapping it.
		shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
		ActivityOnline online = AppRun.next(index);
		// The online screen opened from the notification must show the action-bar tab at index 2,
		// the third one.
		assertEquals(2, online.getSupportActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void baiduTokenSyncedMessageSavedAndNotificationClicksOpenTheirScreens() throws Exception {
		// A store whose token type is Baidu's: home's start binds and syncs the channel id.
		AppRun.start();
		// Changing the token type after start() but before home opens makes home's start bind
		// through Baidu instead of JPush.
		BusinessServer.State.Setting.TokenType = Settings.BD_TokenType;
		Callable<Object> synced = AppRun.reply(SyncProfileTokenResponse.class, "Push");
		AppRun.open(new Intent(app, ActivityIndex.class));
		assertEquals(1, ((SyncProfileTokenResponse) AppRun.await(synced)).StatusCode);
		// The channel id only arrives in the bind broadcast posted after startWork returns, so
		// this passing shows the app saved it once the sync was answered.
		assertNotEquals("", pushType("BD_ID"));

		final ActivityUtil util = new ActivityUtil(app);
		// custom_content is nested inside message_string here; its msgtagid 2 is the MessageId the
		// next wait looks for in the Message table.
		app.sendBroadcast(new Intent(BAIDU + "MESSAGE").putExtra("message_string",
				"{\"title\":\"新车到店\",\"description\":\"全新S系列SUV已到店\",\"custom_content\":{\"msgtype\":3,\"msgtagid\":2}}"));
		AppRun.await(() -> util.getDao().exist("Message", "MessageId=?", new String[] { "2" }));

		// Parallel to types: clicking msgtype types[i] must open screens[i]; 10 and 14 both lead
		// to ActivityMyCar, 9 to faults, 6 to maintenance and 11 to the mall.
		Class<?>[] screens = { ActivityMyCar.class, ActivityMyCar.class, ActivityCarFault.class, ActivityCarMaintain.class,
				ActivityIntegralMall.class };
		int[] types = { 10, 14, 9, 6, 11 };
		for (int i = 0; i < types.length; i++) {
			app.sendBroadcast(new Intent(BAIDU + "notification.CLICK").putExtra("custom_content",
					"{\"msgtype\":" + types[i] + ",\"msgtagid\":1}"));
			// Lets the click's handling run before the started activity is read.
			AppRun.pass(10);
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// activity its own click started.
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		// A JPush notification tap with msgtype 11 must reach the same mall screen as Baidu's
		// msgtype 11.
		jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"msgtype\":11,\"msgtagid\":1}");
		AppRun.pass(10);
		Intent mall = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityIntegralMall.class.getName(), mall.getComponent().getClassName());
		// getIntExtra falls back to 0, so reading 1 proves the Mall extra was set; the payload's
		// msgtagid is 1 as well.
		assertEquals(1, mall.getIntExtra("Mall", 0));
	}
}
