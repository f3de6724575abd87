package ibusiness.lonfuford;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ibusiness.lonfuford.net.LoginRequest;
import ibusiness.lonfuford.net.LoginResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BusinessServer;
import t3.common.ActivityUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.IResponseCallback;
import t3.common.MSQLiteOpenHelper;
import t3.common.TxException;

/** Shared plumbing of the app's tests: the stub server, fresh local data, replies, screens. */
public class TestApp {

	/** A fresh stub server and an empty local database. */
	public static void start() throws Exception {
		MSQLiteOpenHelper.mHelper = null;
		BusinessServer.start();
	}

	/** Runs the main looper until done holds (the replies come from other threads), at most 10 s. */
	public static void await(BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			pass(10);
			Thread.sleep(10);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** Lets ms of the main looper's time pass: animations such as FlipImageView's turn. */
	public static void pass(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * The screen from started next (a link resolved through the manifest), created, resumed and given
	 * the window's focus as on a device.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> cls = (Class<T>) Class.forName(intent.resolveActivity(from.getPackageManager()).getClassName());
		return Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
	}

	/** Logs a user in through the app's request and stores what the login screen stores. */
	public static void login(String name, String password) throws Exception {
		final ActivityUtil util = new ActivityUtil(RuntimeEnvironment.getApplication());
		final LoginResponse[] got = new LoginResponse[1];
		IntentFilter filter = new IntentFilter();
		filter.addAction(util.getCompletAction(LoginResponse.class) + "_Test");
		filter.addAction(util.getErrorAction(LoginResponse.class) + "_Test");
		RuntimeEnvironment.getApplication().registerReceiver(new GenericRemoteBroadcastReceiver<LoginResponse>() {
			@Override
			public void onComplet(LoginResponse data) {
				data.UserInfo.Save(util.getDao());
				data.ProjectSetting.Save(util.getDao());
				got[0] = data;
			}

			@Override
			public void onError(TxException error) {
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
		LoginRequest request = util.getRequest(LoginRequest.class);
		request.UserName = name;
		request.Password = password;
		NetServiceCenter.LoginRequest(RuntimeEnvironment.getApplication(), request, null, "Test");
		await(() -> got[0] != null);
	}

	/** Taps the action bar item that reads text. */
	public static void action(Activity screen, String text) {
		ArrayList<View> found = new ArrayList<View>();
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// The item's word lies in item_action_map, whose root takes the tap.
		((View) found.get(0).getParent().getParent()).performClick();
	}

	/** Taps the view with this id and gives the screen it started. */
	public static <T extends Activity> T open(Activity from, int id) throws Exception {
		from.findViewById(id).performClick();
		return next(from);
	}

	/** Sends a request as the screens do, given the reply callback, and gives the reply. */
	public static <T> T call(Consumer<IResponseCallback<T>> send) throws Exception {
		final CompletableFuture<T> reply = new CompletableFuture<T>();
		send.accept(new IResponseCallback<T>() {
			@Override
			public void onError(com.tx.ibusiness.core.TxException e, String body) {
				reply.completeExceptionally(e);
			}

			@Override
			public void onResponse(T result, String body) {
				reply.complete(result);
			}
		});
		return reply.get(10, TimeUnit.SECONDS);
	}

	/** The latest toast's words: the plain toast's text, or the text of ShowMessage's own view. */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null || toast.getView() == null)
			return ShadowToast.getTextOfLatestToast();
		return ((TextView) toast.getView().findViewById(t3.basics.R.id.toast_txt)).getText().toString();
	}
}
