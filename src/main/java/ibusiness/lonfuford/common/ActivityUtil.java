/*
 * Lets app code refer to the framework helper through this package; the constructor adds nothing.
 */
package ibusiness.lonfuford.common;

import android.content.Context;

/**
 * The app's name for the framework's t3.common.ActivityUtil.
 */
public class ActivityUtil extends t3.common.ActivityUtil {

	public ActivityUtil(Context context) {
		super(context);
	}
}
