/*
 * Small static helpers: random ids, system bar sizes in pixels and a saved preference flag.
 */
package t3.common;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.TypedValue;

import java.util.UUID;

public class Utils {
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier gives 0 when the platform has no such dimension, so the height falls back
		// to 0.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int getActionBarHeight(Context context) {
		TypedValue value = new TypedValue();
		// Gives 0 when the theme does not resolve actionBarSize.
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true))
			return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
		return 0;
	}

	/**
	 * Keeps whether the push service has bound this device.
	 */
	public static void setBind(Context context, boolean flag) {
		// commit writes synchronously and blocks the calling thread until the value is stored
		// under bind_flag.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("bind_flag", flag).commit();
	}
}
