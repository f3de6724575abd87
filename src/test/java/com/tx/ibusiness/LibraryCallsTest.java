/*
 * Robolectric tests that call library classes directly, as another caller would. They cover the
 * updater's download and install offer, the boot and lock-image receivers, an animated list
 * screen, the Wi-Fi check that opens the next screen, and the whole-number min and max. Some tests
 * change a static setting and the lock-screen singleton; both are restored after each test.
 * Broadcasts are sent and then the main looper is run, so receivers have acted before the asserts.
 */
package com.tx.ibusiness;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fendaza.adapter.prepared.SwingRightInAnimationAdapter;
import com.fendaza.animationinexamples.SwingRightInActivity;
import com.tx.ibusiness.core.Intents;
import com.tx.ibusiness.core.UpdaterManager;
import com.tx.ibusiness.lockscreen.LockScreenManager;
import com.tx.ibusiness.lockscreen.LockscreenRecevier;

import ibusiness.lonfuford.AppRun;
import ibusiness.lonfuford.activity.ActivityIndex;
import ibusiness.lonfuford.service.FordService;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BusinessServer;
import t3.common.MaxMinNumber;
import t3.lockscreen.activity.LockScreenActivity;
import t3.model.Message;
import t3.net.Settings;
import t3.wifi.JudgeWIFI;

/** The library's entry points that the app itself doesn't call, called as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Read when the test instance is made, before any test changes it, so tearDown can put it
	 * back.
	 */
	private final String router = Settings.RouterConnect;

	@After
	public void tearDown() {
		Settings.RouterConnect = router;
		// The lock-screen manager is one shared instance; clearing what a test set keeps it from
		// reaching the next test.
		LockScreenManager.getInstance().setLockMessageService(null);
		LockScreenManager.getInstance().setLockActivityClass(null);
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Sending only queues delivery on the main looper; idling it runs the receivers before
		// this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The system's part: fetches the queued request to its destination and reports it done. */
	private long complete(DownloadManager.Request request) throws Exception {
		// Plays the download provider: copies the bytes at the request's URI to its destination
		// file and marks the request successful. Files.copy fails if the destination already
		// exists, so each request must name a new file. The returned id is what a completion
		// broadcast carries.
		ShadowDownloadManager.ShadowRequest done = shadowOf(request);
		try (InputStream in = new URL(done.getUri().toString()).openStream()) {
			Files.copy(in, new File(done.getDestination().getPath()).toPath());
		}
		done.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// The download provider stores an empty description when the request gives none.
		request.setDescription("");
		return done.getId();
	}

	@Test
	public void updaterDownloadsTheApkAndOffersItsInstall() throws Exception {
		// The stub server's URL contains the API path; putting files/ in its place gives the
		// folder the stub APK is served from.
		String files = BusinessServer.start().replace("API/V3/", "files/");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new UpdaterManager(app, files + "app-1.1.apk", "1.1").Download();
		DownloadManager manager = app.getSystemService(DownloadManager.class);
		// The updater queued one request; the id in the query's first row picks the shadow's
		// stored request.
		Cursor queued = manager.query(new DownloadManager.Query());
		queued.moveToFirst();
		DownloadManager.Request request = shadowOf(manager).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
		long id = complete(request);

		// Another download of the app's finishing offers no install.
		DownloadManager.Request other = new DownloadManager.Request(shadowOf(request).getUri()).setTitle("other");
		other.setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, "other.apk");
		manager.enqueue(other);
		broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, complete(other)));
		// No started activity shows the receiver matches the finished id against the updater's own
		// download.
		assertNull(shadowOf(app).getNextStartedActivity());

		broadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		// The install offer is a view intent for an APK file with the stub server's bytes, so
		// complete copied to the place the updater chose.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/app-1.1.apk").toPath()),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void bootStartsTheServiceLockScreenManagerNames() {
		// Services started earlier in the run are cleared so only the boot broadcast's count.
		shadowOf(app).clearStartedServices();
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// With no message service named, boot starts nothing.
		assertNull(shadowOf(app).getNextStartedService());

		LockScreenManager.getInstance().setLockMessageService(FordService.class);
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(FordService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void lockImageLoadedShowsTheMessageOnTheLockScreen() {
		LockScreenManager.getInstance().setLockActivityClass(LockScreenActivity.class);
		Message message = new Message();
		message.MessageId = 1;
		message.Title = "保养提醒";
		// The action is the package name followed by Intents.LockImageLoaded, and the message goes
		// under the extra key the receiver reads.
		new LockscreenRecevier().onReceive(app, new Intent(app.getPackageName() + Intents.LockImageLoaded)
				.putExtra("locksrceenmessage", message));
		Intent lock = shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
		// Building the started lock screen with its intent and seeing it not finish shows it
		// accepts the message.
		LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
		assertFalse(activity.isFinishing());
	}

	@Test
	public void swingRightInOpensWithItsAnimatedList() {
		Intent intent = new Intent(app, SwingRightInActivity.class);
		// Resolving through the package manager shows the manifest declares the activity.
		assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
		SwingRightInActivity activity = Robolectric.buildActivity(SwingRightInActivity.class, intent).setup().get();
		ListAdapter adapter = activity.getListView().getAdapter();
		assertEquals(SwingRightInAnimationAdapter.class, adapter.getClass());
		assertEquals("0", ((TextView) adapter.getView(0, null, activity.getListView())).getText().toString());
	}

	@Test
	public void judgeWifiOpensTheNextScreenOnceTheRouterAnswers() throws Exception {
		// The stub page's URL ends in ?, so anything appended to it becomes a query string.
		Settings.RouterConnect = BusinessServer.start().replace("API/V3/", "files/peccancy.html?");
		new JudgeWIFI<ActivityIndex>(app, ActivityIndex.class).RequestWIFI();
		// The router check answers off the test thread; await runs the main looper until a screen
		// has been started.
		AppRun.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(ActivityIndex.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals("现在你已经能够正常访问网络！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void maxMinNumberGivesTheWholeExtremes() {
		double[] numbers = { 3.7, -2.5, 9.9, 0 };
		// Both extremes come back as whole numbers cut toward zero: -2.5 gives -2 and 9.9 gives 9.
		assertEquals(-2, MaxMinNumber.min(numbers));
		assertEquals(9, MaxMinNumber.max(numbers));
	}
}
