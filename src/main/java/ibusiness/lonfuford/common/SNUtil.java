/*
 * Reads device and app identifiers through the Context given to the constructor: the Wi-Fi MAC
 * address, the telephony device ID, the app's version name and the SIM line number. Every getter
 * catches any exception and returns a fallback instead of throwing. The fallback is null, except
 * that Mobile returns an empty string, so callers must handle missing values.
 */
package ibusiness.lonfuford.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class SNUtil {
	private Context mContext;

	public SNUtil(Context context) {
		mContext = context;
	}
	/**
	 * 获得设备的MAC地址  
	 * @return 
	 */
	public String WiFiMacAddress() {
		// Stays null if the Wi-Fi service, its connection info or the address read throws, because
		// the catch is empty.
		String MacAddress = null;
		try {
			WifiManager wifi = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			MacAddress = info.getMacAddress();
		} catch (Exception e) {
		}
		return MacAddress;
	}

	/**
	 * 手机IMEI
	 * @return
	 */
	public String PhoneIMEI() {
		String IMEI = null;
		try {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);

			// Any exception from the telephony service leaves IMEI null.
			IMEI = tm.getDeviceId();

		} catch (Exception ex) 
		{
		}
		return IMEI;
	}

	/**
	 * 获取WiFi MAC地址，没有时返回APP版本名
	 * @return
	 */
	public String WiFiMacOrAppVersion() {
		// Tries the sources in order: the MAC address, then the version name, then null. An
		// exception at any step returns null at once, without trying the later sources.
		try {
			WifiManager wifi = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);

			WifiInfo info = wifi.getConnectionInfo();

			String MacAddress = info.getMacAddress();
			if (MacAddress != null && MacAddress != "") {
				return MacAddress;
			}

			PackageManager pm = mContext.getPackageManager();

			PackageInfo pInfo = pm.getPackageInfo(mContext.getPackageName(), 0);
			String versionName = pInfo.versionName;
			if (versionName != null && versionName != "") {
				return versionName;
			}

			return null;
		} catch (Exception ex) {
			return null;
		}

	}

	public String AppVersion() {
		// Only versionName is returned. It is null when the package lookup fails.
		String versionNo = null;

		try {
			PackageManager pm = mContext.getPackageManager();

			PackageInfo pInfo = pm.getPackageInfo(mContext.getPackageName(), 0);

			versionNo = pInfo.versionName; // 版本名1.2

			int versionCode = pInfo.versionCode;// 版本号
			String pk = pInfo.packageName;// 包名

		} catch (Exception e) {
		}
		return versionNo;
	}

	public String Mobile() {
		String MSISDN = "";
		try {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);

			int iSim = tm.getSimState();

			// A device without a SIM gets null rather than "".
			if (TelephonyManager.SIM_STATE_ABSENT == iSim) {
				return null;
			} else {
				String IMEI = tm.getDeviceId();

				// Removes every "+86" and then every remaining "+", so "+86123" becomes "123". If
				// getLine1Number returns null, the exception is caught and "" is returned.
				MSISDN = tm.getLine1Number().replace("+86", "").replace("+", "");

				String SimSerialNumber = tm.getSimSerialNumber();

				String IMSI = tm.getSubscriberId();
			}

		} catch (Exception e) {
			MSISDN = "";
		}
		return MSISDN;
	}

}
