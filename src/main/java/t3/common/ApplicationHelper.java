/*
 * Extends the core ApplicationHelper, using its mContext. It adds readers for the app's version
 * name, a version comparison, the Wi-Fi MAC and gateway, and the Agreementkey meta-data.
 */
package t3.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import t3.wifi.JudgeWIFI;

/**
 * com.tx.ibusiness.core.ApplicationHelper with the version, the Wi-Fi identity and the agreement key.
 */
public class ApplicationHelper extends com.tx.ibusiness.core.ApplicationHelper {
	public ApplicationHelper(Context context) {
		super(context);
	}

	/**
	 * The manifest's versionName, "" when it can't be read.
	 */
	public String getVersionName() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Whether version is newer than the manifest's versionName, compared part by dotted part ("1.10" after "1.9", "1.2.1"
	 * after "1.2"); a part that is not a number throws NumberFormatException.
	 */
	public boolean isNewerVersion(String version) {
		String[] server = version.split("\\."), local = getVersionName().split("\\.");
		// Runs over the longer list, and missing parts count as 0, so "1.2" and "1.2.0" are equal
		// and give false.
		for (int i = 0; i < Math.max(server.length, local.length); i++) {
			int diff = (i < server.length ? Integer.parseInt(server[i]) : 0) - (i < local.length ? Integer.parseInt(local[i]) : 0);
			// The first part that differs decides: "2.0" against "1.9" gives 2 - 1 = 1, so it is
			// newer.
			if (diff != 0)
				return diff > 0;
		}
		return false;
	}

	/**
	 * The Wi-Fi MAC address, as JudgeWIFI reads it; null or empty when there is none.
	 */
	public String WiFiMacAddress() {
		return new JudgeWIFI<Object>(mContext).WiFiMacAddress();
	}

	/**
	 * The Wi-Fi gateway as a dotted address; "" without one.
	 */
	public String WiFiGateway() {
		int ip = 0;
		// A missing service or missing DHCP info ends up here with ip still 0, which is returned
		// as an empty string.
		try {
			WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			ip = wifi.getDhcpInfo().gateway;
		} catch (Exception e) {
		}
		if (ip == 0)
			return "";
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
	}

	/**
	 * The router portal's agreement key: the application's meta-data "Agreementkey", "" without it.
	 */
	public String getAgreementkey() {
		try {
			ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("Agreementkey") != null)
				return String.valueOf(info.metaData.get("Agreementkey"));
		} catch (PackageManager.NameNotFoundException e) {
		}
		return "";
	}
}
