package ibusiness.lonfuford;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tx.ibusiness.core.TxException;

import ibusiness.lonfuford.activity.ActivityIndex;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.robolectric.Robolectric;

import server.BusinessServer;
import t3.common.IResponseCallback;
import t3.common.MSQLiteOpenHelper;

/** Test plumbing: a fresh app against a freshly seeded server, waiting for replies, moving between screens. */
public final class TestApp {
	/** The seeded member's login. */
	public static final String MEMBER = "13800000001", PASSWORD = "123456";

	/** Empty local data; the stub server started with its seed, the app pointed at it. */
	public static void start() throws Exception {
		MSQLiteOpenHelper.mHelper = null;
		BusinessServer.start();
	}

	/** Runs the main looper until what gives a value (true for a Boolean), up to 10 s: replies come from other threads. */
	public static <T> T await(Callable<T> what) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		T value;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			value = what.call();
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
		return value;
	}

	/** Sends a request as the screens do, given the callback and a tag, and gives its reply. */
	public static <T> T call(Consumer<IResponseCallback<T>> send) throws Exception {
		final CompletableFuture<T> reply = new CompletableFuture<T>();
		send.accept(new IResponseCallback<T>() {
			@Override
			public void onError(TxException e, String body) {
				reply.completeExceptionally(e);
			}

			@Override
			public void onResponse(T result, String body) {
				reply.complete(result);
			}
		});
		return reply.get(10, TimeUnit.SECONDS);
	}

	/** The home screen, as the splash opens it. */
	public static ActivityIndex home() {
		return Robolectric.buildActivity(ActivityIndex.class).setup().get();
	}

	/** Clicks the view with this id and brings up the screen it started. */
	public static <A extends Activity> A open(Activity from, int id) {
		from.findViewById(id).performClick();
		return started(from);
	}

	/** Brings up the screen this one started last. */
	@SuppressWarnings("unchecked")
	public static <A extends Activity> A started(Activity from) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			return (A) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Logs in on the login screen (ActivityLogin): the reply saved, HaveLogin.Refresh sent, the screen closed. */
	public static void login(Activity login, String name, String password) throws Exception {
		((TextView) login.findViewById(R.id.loginName)).setText(name);
		((TextView) login.findViewById(R.id.loginPwd)).setText(password);
		login.findViewById(R.id.Login).performClick();
		if (!await(() -> login.isFinishing()))
			throw new AssertionError("login did not finish");
	}

	/** Logs in from a login screen of its own. */
	public static void login(String name, String password) throws Exception {
		login(Robolectric.buildActivity(ibusiness.lonfuford.activity.ActivityLogin.class).setup().get(), name, password);
	}

	/** The text of the TextView with this id. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
