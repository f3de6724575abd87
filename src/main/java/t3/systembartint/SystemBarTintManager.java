/*
 * Adds no behaviour. The constructor passes the activity straight to the library's manager.
 */
package t3.systembartint;

import android.app.Activity;

/**
 * SystemBarTint's manager under the name the app imports.
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {
	public SystemBarTintManager(Activity activity) {
		super(activity);
	}
}
