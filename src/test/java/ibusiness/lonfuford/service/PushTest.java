package ibusiness.lonfuford.service;

import static org.junit.Assert.assertEquals;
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
import ibusiness.lonfuford.net.SyncProfileTokenResponse;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import t3.common.ActivityUtil;

/** Job 19: pushes arrive as the broadcasts the Baidu and JPush SDKs send. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private static final String BAIDU = "com.baidu.android.pushservice.action.";
	private Application app;
	private ActivityIndex index;

	@Before
	public void setUp() throws Exception {
		AppRun.start();
		app = RuntimeEnvironment.getApplication();
		index = Robolectric.buildActivity(ActivityIndex.class).setup().get();
	}

	private void jpush(String action, String extra) {
		app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(JPushInterface.EXTRA_TITLE, "在线客服")
				.putExtra(JPushInterface.EXTRA_EXTRA, extra));
	}

	@Test
	public void jpushTokenSyncedAndAReplyBadgesHomeAndOpensItsThread() throws Exception {
		AppRun.await(() -> app.getSharedPreferences("PUSH_TYPE", Context.MODE_PRIVATE).getInt("Push_TokenType", -1) == 3);
		Callable<Object> synced = AppRun.reply(SyncProfileTokenResponse.class, "Push");
		app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_REGISTRATION_ID, JPushInterface.getRegistrationID(app)));
		assertEquals(1, ((SyncProfileTokenResponse) AppRun.await(synced)).StatusCode);
		assertEquals(JPushInterface.getRegistrationID(app), app.getSharedPreferences("PUSH_TYPE", Context.MODE_PRIVATE).getString("JG_ID", ""));

		jpush(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"description\":\"您的投诉有了回复\",\"msgtype\":8,\"msgtagid\":0}");
		AppRun.await(() -> index.findViewById(R.id.index_online_icon).getVisibility() == View.VISIBLE);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
		ActivityOnline online = AppRun.next(index);
		assertEquals(2, online.getSupportActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void baiduMessageSavedAndNotificationClicksOpenTheirScreens() throws Exception {
		final ActivityUtil util = new ActivityUtil(app);
		app.sendBroadcast(new Intent(BAIDU + "RECEIVE").putExtra("method", "method_bind").putExtra("channel_id", "bd-channel"));
		app.sendBroadcast(new Intent(BAIDU + "MESSAGE").putExtra("message_string",
				"{\"title\":\"新车到店\",\"description\":\"全新S系列SUV已到店\",\"custom_content\":{\"msgtype\":3,\"msgtagid\":2}}"));
		AppRun.await(() -> util.getDao().exist("Message", "MessageId=?", new String[] { "2" }));
		assertEquals("bd-channel", app.getSharedPreferences("PUSH_TYPE", Context.MODE_PRIVATE).getString("BD_ID", ""));

		Class<?>[] screens = { ActivityMyCar.class, ActivityMyCar.class, ActivityCarFault.class, ActivityCarMaintain.class,
				ActivityIntegralMall.class };
		int[] types = { 10, 14, 9, 6, 11 };
		for (int i = 0; i < types.length; i++) {
			app.sendBroadcast(new Intent(BAIDU + "notification.CLICK").putExtra("custom_content",
					"{\"msgtype\":" + types[i] + ",\"msgtagid\":1}"));
			AppRun.pass(10);
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"msgtype\":11,\"msgtagid\":1}");
		AppRun.pass(10);
		Intent mall = shadowOf(app).getNextStartedActivity();
		assertEquals(ActivityIntegralMall.class.getName(), mall.getComponent().getClassName());
		assertEquals(1, mall.getIntExtra("Mall", 0));
	}
}
