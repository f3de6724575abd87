/*
 * Checks that starting the app starts FordService and that creating the service syncs one location
 * fix with the server. It also checks that an explicit location request fills in the address, and
 * that the user-present broadcast starts the service again. Each step lets the scheduler run
 * briefly before asserting.
 */
package ibusiness.lonfuford.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import ibusiness.lonfuford.AppRun;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import t3.gps.LocationValue;
import t3.net.ResponseBase;

/** Job 21: FordService, started with the app and when the user is back, syncs one location fix. */
@RunWith(RobolectricTestRunner.class)
public class LocationSyncTest {

	@Test
	public void startedServiceSyncsAFixAndTheMapScreensGetOne() throws Exception {
		AppRun.start();
		Application app = RuntimeEnvironment.getApplication();
		// start() has already asked for the service, and its intent is taken from the shadow
		// queue.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(FordService.class.getName(), started.getComponent().getClassName());
		// The reply watcher is set up before the service is created, so the sync it sends on
		// creation is not missed.
		Callable<Object> synced = AppRun.reply(ResponseBase.class, "Service");
		Robolectric.buildService(FordService.class, started).create();
		assertEquals(1, ((ResponseBase) AppRun.await(synced)).StatusCode);

		// The address is cleared first, so a non-null value afterwards can only come from this
		// request.
		LocationValue.Address = null;
		FordService.RequestLocation(app);
		AppRun.pass(10);
		assertNotNull(LocationValue.Address);

		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		AppRun.pass(10);
		// Unlocking the device starts FordService again.
		assertEquals(FordService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
