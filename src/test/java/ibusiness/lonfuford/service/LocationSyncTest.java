package ibusiness.lonfuford.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import ibusiness.lonfuford.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import t3.common.ActivityUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.TxException;
import t3.gps.LocationValue;
import t3.net.ResponseBase;

/** Job 21: FordService, started with the app and when the user is back, syncs one location fix. */
@RunWith(RobolectricTestRunner.class)
public class LocationSyncTest {

	@Test
	public void startedServiceSyncsAFixAndTheMapScreensGetOne() throws Exception {
		AppRun.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(FordService.class.getName(), started.getComponent().getClassName());
		final int[] synced = { -1 };
		ActivityUtil util = new ActivityUtil(app);
		IntentFilter filter = new IntentFilter();
		filter.addAction(util.getCompletAction(ResponseBase.class) + "_Service");
		filter.addAction(util.getErrorAction(ResponseBase.class) + "_Service");
		app.registerReceiver(new GenericRemoteBroadcastReceiver<ResponseBase>() {
			@Override
			public void onComplet(ResponseBase data) {
				synced[0] = data.StatusCode;
			}

			@Override
			public void onError(TxException error) {
				synced[0] = 0;
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
		Robolectric.buildService(FordService.class, started).create();
		AppRun.await(() -> synced[0] != -1);
		assertEquals(1, synced[0]);

		LocationValue.Address = null;
		FordService.RequestLocation(app);
		AppRun.pass(10);
		assertNotNull(LocationValue.Address);

		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		AppRun.pass(10);
		assertEquals(FordService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
