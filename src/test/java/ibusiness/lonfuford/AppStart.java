/*
 * Starts the launcher on a fresh run, follows the splash to the screen it opens and waits for the
 * store settings to be saved. It then prints that screen's visible text, saves a drawing of it and
 * checks that it is home.
 */
package ibusiness.lonfuford;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import t3.common.ActivityUtil;

/**
 * The app's start (README: mvn -q test -Dtest=AppStart): the manifest's application and launcher
 * against stubs/server; prints the screen the splash leads to with its text, and leaves
 * target/start.png (drawn by Robolectric's native graphics). Kept out of the test suite by its name;
 * HomeTest checks the start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void startReachesHome() throws Exception {
		// next takes the screen the splash started after its delay.
		Activity home = AppRun.next(AppRun.launch());
		ActivityUtil util = new ActivityUtil(home);
		AppRun.await(() -> util.getDao().QueryS4ProjectSetting());
		System.out.println("Reached " + home.getLocalClassName() + " (store " + util.getDao().QueryS4ProjectSetting().StoreName + "):\n"
				+ AppRun.text(home.getWindow().getDecorView()));
		AppRun.screenshot(home, "target/start.png");

		// The local class name is relative to the app's package, hence the activity prefix.
		assertEquals("activity.ActivityIndex", home.getLocalClassName());
	}
}
