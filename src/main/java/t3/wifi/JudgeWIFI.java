/*
 * Supplies a device identifier and checks network access through a router URL, then opens a chosen
 * Activity. getPhoneCode tries the Wi-Fi MAC first and uses the IMEI when that is null or empty.
 * Both lookups swallow exceptions and return null on failure. RequestWIFI builds the URL from
 * Settings.RouterConnect plus the agreement key and hands it to UrlResponse. That method's
 * asynchronous GET opens mClass on success and on failure alike.
 */
package t3.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import t3.common.ApplicationHelper;
import t3.common.StringUtil;
import t3.net.Settings;

public class JudgeWIFI<T> {
	private Class<T> mClass;
	private Context app;

	public JudgeWIFI(Context application, Class<T> classVal) {
		app = application.getApplicationContext();
		mClass = classVal;
	}
	
	/**
	 * Leaves mClass null, so this instance fits getPhoneCode; RequestWIFI ends in JumpToActivity,
	 * which needs the class from the other constructor.
	 */
	public JudgeWIFI(Context application) {
		app = application.getApplicationContext();
	}

	/**
	 * 获取Wifi的MAC地址
	 *
	 * @return WiFi的MAC地址
	 */
	public String WiFiMacAddress() {
		String macAddress = null;
		try {
			WifiManager wifiMgr = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();
		} catch (Exception e) {

		}
		return macAddress;
	}

	/**
	 * 获取手机的IMEI号
	 *
	 * @return 手机的IMEI号
	 */
	public String PhoneIMEI() {
		String PhoneIMEI = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
			PhoneIMEI = telephonyManager.getDeviceId();
		} catch (Exception e) {

		}
		return PhoneIMEI;
	}

	/**
	 * 获取手机标识：优先WiFi的MAC地址，否则为IMEI号
	 */
	public String getPhoneCode() {
		String code = WiFiMacAddress();
		if (StringUtil.isEmpty(code))
			code = PhoneIMEI();
		return code;
	}


	public void UrlResponse(String RequestUrl) {
		AsyncHttpClient client = new AsyncHttpClient();
		// The callbacks run after the request completes, so RequestWIFI returns before any
		// Activity is started.
		client.get(RequestUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				System.out.println("onStart");
			}

			@Override
			public void onSuccess(final String response) {
				System.out.println(response);
				Toast.makeText(app,"现在你已经能够正常访问网络！",Toast.LENGTH_SHORT).show();
				JumpToActivity();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				System.out.println("onFinish");
			}

			@Override
			public void onFailure(final Throwable error, final String content) {
				// The try guards the logging call itself and falls back to the exception text if
				// logging content fails, so the jump below still runs.
				try {
					Log.i("路由器sendFailureMessage", content);
				} catch (Exception e) {
					Log.i("路由器sendFailureMessage", e.toString());
				}
				JumpToActivity();
			}
		});
	}

	private void JumpToActivity()
	{
		Intent intent = new Intent();
		intent.setClass(app, mClass);
		// 从Application上下文启动Activity需要新任务栈
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		app.startActivity(intent);
	}

	public void RequestWIFI() {
		String requestUrl = Settings.RouterConnect
				+ new ApplicationHelper(app).getAgreementkey();
		UrlResponse(requestUrl);
	}

}
