package ibusiness.lonfuford;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.BusinessServer;
import t3.common.MSQLiteOpenHelper;

/**
 * Test plumbing: the stub server with fresh state, the app's local data new for each test, waiting
 * on replies, and the screen the app started last, opened as Android would open it.
 */
public class TestHelper {

	public static void start() throws Exception {
		MSQLiteOpenHelper.mHelper = null;
		BusinessServer.start();
	}

	/**
	 * Runs the main looper, its clock keeping pace, until what gives a value, 10 s at most; null if
	 * it never does.
	 */
	public static <T> T await(Callable<T> what) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		T value;
		while ((value = what.call()) == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		return value;
	}

	/** Runs the main looper for ms of real time, for replies that may still come. */
	public static void idle(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/** The activity the app started last, which must be screen, created, shown and focused. */
	public static <A extends Activity> A next(Class<A> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertEquals(screen.getName(), info.activityInfo.name);
		return Robolectric.buildActivity(screen, intent).setup().windowFocusChanged(true).get();
	}
}
