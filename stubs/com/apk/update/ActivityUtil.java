package com.apk.update;

import android.app.Activity;

/**
 * Stand-in for the APK updater library's ActivityUtil: the screen the download was started from,
 * which opens the installer when DownloadService is done.
 */
public class ActivityUtil {
	static Activity activity;

	public static void setActivity(Activity activity) {
		ActivityUtil.activity = activity;
	}
}
