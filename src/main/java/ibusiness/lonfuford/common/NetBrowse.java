/*
 * Classifies the active connection: -1 when there is no manager or no connected network, 1 for
 * Wi-Fi, and 0 for any other connected type, not only mobile.
 */
package ibusiness.lonfuford.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetBrowse {

	/**
	 * -1: no network, 0: mobile, 1: wifi
	 */
	public static int isNetType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return -1;
		if (info.getType() == ConnectivityManager.TYPE_WIFI)
			return 1;
		return 0;
	}
}
