/*
 * Static helpers that Robolectric tests use to run the app end to end against the stub business
 * server. A run begins with start, which brings up a fresh server and drops the cached database
 * helper. launch and home then open screens through the manifest, and open, next, tap and action
 * follow what a user's taps start. Asynchronous work is waited for by advancing the main looper's
 * clock in small steps while sleeping briefly in real time, through await, settle and pass. call
 * and reply capture network replies, through the callback the request methods take and through the
 * broadcast the app sends for a tag.
 */
package ibusiness.lonfuford;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ibusiness.lonfuford.activity.ActivityIndex;
import ibusiness.lonfuford.net.LoginRequest;
import ibusiness.lonfuford.net.LoginResponse;
import ibusiness.lonfuford.net.NetServiceCenter;

import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BusinessServer;
import t3.common.ActivityUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.IResponseCallback;
import t3.common.MSQLiteDAO;
import t3.common.MSQLiteOpenHelper;
import t3.common.TxException;
import t3.net.Settings;

/**
 * Test plumbing: the app as its host runs it (from the launcher, or from home) against the stub server, the next screen a tap opens, waiting
 * for replies, login through the app's own screen.
 */
public class AppRun {

	/**
	 * A fresh server and database; the services the application started, run as the system would;
	 * home, once it has saved the store's settings.
	 */
	public static ActivityIndex home() throws Exception {
		start();
		Intent service;
		// Robolectric records service starts without running them; each one is found by class name
		// and run through create and one start command (flags 0, start id 1).
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
					.create().startCommand(0, 1);
		ActivityIndex home = open(new Intent(RuntimeEnvironment.getApplication(), ActivityIndex.class));
		// Home stores the settings after a server reply; their reading back non-null marks it
		// ready.
		await(() -> new MSQLiteDAO(home).QueryS4ProjectSetting());
		return home;
	}

	/**
	 * Runs the main looper (time passing, for animations and delays) until what gives a value
	 * other than null or false, at most 10 s.
	 */
	public static <T> T await(Callable<T> what) throws Exception {
		// The limit is in real time, so a condition that never holds fails after about 10 s
		// however much looper time has passed.
		long end = System.currentTimeMillis() + 10000;
		T value;
		// A value counts as done when it is neither null nor Boolean.FALSE, so true, any object,
		// or even 0 ends the wait.
		while (((value = what.call()) == null || Boolean.FALSE.equals(value)) && System.currentTimeMillis() < end) {
			// Each round moves the looper clock 50 ms, running posted work and animation frames,
			// then sleeps 5 ms so replies on other threads can post back.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
		// The loop may end on time alone; the value from its last call decides between failing and
		// returning.
		if (value == null || Boolean.FALSE.equals(value))
			throw new AssertionError("timed out");
		return value;
	}

	/** Lets pending work and replies run. */
	public static void settle() throws Exception {
		// Twenty rounds give 2 s of looper time and about 200 ms of real sleep.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	/** A fresh stub server and an empty local database. */
	public static void start() throws Exception {
		// Dropping the cached helper makes the next database use go through a new one.
		MSQLiteOpenHelper.mHelper = null;
		BusinessServer.start();
	}

	/** Points the app at a port where nothing listens (a dropped connection); gives the server's address, to put back. */
	public static String disconnect() throws Exception {
		String server = Settings.BusinessInterFaceUrl;
		// Port 0 asks the system for a free port; the socket closes at the end of the try, so
		// nothing listens there when the app connects.
		try (ServerSocket closed = new ServerSocket(0)) {
			Settings.BusinessInterFaceUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/API/V3/";
		}
		return server;
	}

	/** Lets ms of the main looper's time pass: animations such as FlipImageView's turn. */
	public static void pass(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Taps the view with this id and gives the screen it started. */
	public static <T extends Activity> T open(Activity from, int id) throws Exception {
		// The click must start an activity from the given screen, or next fails its assertion.
		from.findViewById(id).performClick();
		return next(from);
	}

	/** Logs a user in through the app's request and stores what the login screen stores. */
	public static void login(String name, String password) throws Exception {
		ActivityUtil util = new ActivityUtil(RuntimeEnvironment.getApplication());
		// The request is made the way the screens make it, then given the name and password.
		LoginRequest request = util.getRequest(LoginRequest.class);
		request.UserName = name;
		request.Password = password;
		// Blocks for the reply, at most 10 s.
		LoginResponse data = call(cb -> NetServiceCenter.LoginRequest(RuntimeEnvironment.getApplication(), request, cb, "Test"));
		data.UserInfo.Save(util.getDao());
		data.ProjectSetting.Save(util.getDao());
	}

	/** Catches the reply of this type that the app broadcasts for the tag: gives the reply, or its TxException, once it has come. */
	public static Callable<Object> reply(Class<?> type, String tag) {
		ActivityUtil util = new ActivityUtil(RuntimeEnvironment.getApplication());
		// A one-slot array, because the anonymous receiver can't assign a local variable; it holds
		// whichever of reply or error arrived last.
		final Object[] got = new Object[1];
		IntentFilter filter = new IntentFilter();
		// The app's action names for the reply type, with _ and the tag appended, so only replies
		// sent for this tag match.
		filter.addAction(util.getCompletAction(type) + "_" + tag);
		filter.addAction(util.getErrorAction(type) + "_" + tag);
		RuntimeEnvironment.getApplication().registerReceiver(new GenericRemoteBroadcastReceiver<Object>() {
			@Override
			public void onComplet(Object data) {
				got[0] = data;
			}

			@Override
			public void onError(TxException error) {
				got[0] = error;
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);
		// Gives null until a broadcast has come, which suits await.
		return () -> got[0];
	}

	/** Sends a request as the screens do, given the reply callback, and gives the reply. */
	public static <T> T call(Consumer<IResponseCallback<T>> send) throws Exception {
		// Either callback completes the future; the first one wins and later calls change nothing.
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
		// Waits at most 10 s, throwing TimeoutException if neither callback ran; an error arrives
		// wrapped in ExecutionException.
		return reply.get(10, TimeUnit.SECONDS);
	}

	/** The screen the last tap started, from the activity that started it. */
	public static <A extends Activity> A next(Activity from) {
		// Taking the intent removes it from the recorded queue, so each started screen is returned
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		return open(intent);
	}

	/** Taps the view with this id; a flip button's action runs once its turn ends. */
	public static void tap(View root, int id) throws Exception {
		root.findViewById(id).performClick();
		// The click may only start an animation; settle advances the looper so work posted after
		// it runs.
		settle();
	}

	public static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The error a form field shows, or null. */
	public static String error(View root, int id) {
		CharSequence error = ((EditText) root.findViewById(id)).getError();
		// getError is null when the field shows no error.
		return error == null ? null : error.toString();
	}

	/** Submits the picker just shown (a date or a time slot). */
	public static void submitPopup() {
		// Only the most recent popup is searched, so the picker must be the last one shown.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.submit).performClick();
	}

	/** The page at this tab of a screen's tabbed pager. */
	public static Fragment page(FragmentActivity screen, int tab) {
		// FragmentPagerAdapter tags each page it adds with the pager's id and the page's position;
		// the lookup gives null for a page not made yet.
		return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
	}

	/** The text of the newest toast (the app's own toasts hold it in toast_txt, a plain one has no view). */
	public static String toast() {
		View view = ShadowToast.getLatestToast().getView();
		if (view == null)
			return ShadowToast.getTextOfLatestToast();
		View txt = view.findViewById(R.id.toast_txt);
		// Without a toast_txt child, the view itself is taken as the TextView.
		return ((TextView) (txt != null ? txt : view)).getText().toString();
	}

	/** Taps the action bar item that reads text (its word lies in item_action_map, whose root takes the tap). */
	public static void action(Activity screen, String text) throws Exception {
		ArrayList<View> found = new ArrayList<View>();
		// Searches the whole window for views whose text contains the given text, ignoring case;
		// the first match is taken.
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		((View) found.get(0).getParent().getParent()).performClick();
		settle();
	}

	/** Logs the seeded member in on the login screen the prompt opened, from the screen that opened it. */
	public static void login(Activity from) throws Exception {
		Activity login = next(from);
		type(login.getWindow().getDecorView(), R.id.loginName, "13800000001");
		type(login.getWindow().getDecorView(), R.id.loginPwd, "123456");
		login.findViewById(R.id.Login).performClick();
		// The login screen finishing marks success; while waiting the callable gives null instead
		// of false, which await treats the same.
		await(() -> login.isFinishing() ? true : null);
		settle();
	}

	/** A fresh server and local store; returns the launcher activity past its splash delay. */
	public static Activity launch() throws Exception {
		start();
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity splash = open(launcher);
		// Three seconds of looper time pass the splash delay, so the splash has started its next
		// screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return splash;
	}

	/** Creates, starts, shows and focuses the activity the intent names (a link resolved through the manifest). */
	@SuppressWarnings("unchecked")
	public static <A extends Activity> A open(Intent intent) {
		try {
			// resolveActivity finds the component through the manifest, so implicit intents work
			// too; setup runs the lifecycle to resumed and visible, and then the window gains
			// focus as on a device.
			return (A) Robolectric.buildActivity((Class<A>) Class.forName(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()).getClassName()), intent)
					.setup().windowFocusChanged(true).get();
		} catch (ClassNotFoundException e) {
			// Turned into an assertion failure so callers need not declare the checked exception.
			throw new AssertionError(e);
		}
	}

	/** The visible text of a view tree, one line per TextView. */
	public static String text(View view) {
		// GONE and INVISIBLE subtrees are skipped whole.
		if (view.getVisibility() != View.VISIBLE)
			return "";
		// Empty TextViews add nothing; EditTexts and buttons are TextViews and count too. A group
		// holding TextViews A, an empty one and B gives A and B, each on its own line.
		if (view instanceof TextView)
			return ((TextView) view).getText().length() == 0 ? "" : ((TextView) view).getText() + "\n";
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all.append(text(((ViewGroup) view).getChildAt(i)));
		return all.toString();
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity activity, String file) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The decor must already be laid out: its current size sets the bitmap's, and a zero width
		// or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
