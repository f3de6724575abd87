/*
 * No request leaves the device in this stub: the user and channel ids are random digits and the
 * app id is a hash of the key, whereas in the SDK Baidu's push service assigns these ids.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the Baidu push SDK's PushManager: startWork binds this install to the push service and
 * answers, after the call returns, on the main looper, with the bind broadcast that the app's
 * PushMessageReceiver takes (RECEIVE, method_bind, error 0, app, user and channel ids). The user and
 * channel ids are made on the first bind and kept for the install; the app id is the key's.
 */
public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		final Context app = context.getApplicationContext();
		SharedPreferences prefs = app.getSharedPreferences("com.baidu.android.pushservice", Context.MODE_PRIVATE);
		if (!prefs.contains("channel_id"))
			prefs.edit().putString("user_id", id()).putString("channel_id", id()).commit();
		final Intent bind = new Intent("com.baidu.android.pushservice.action.RECEIVE").setPackage(app.getPackageName())
				.putExtra("method", "method_bind").putExtra("error_msg", 0)
				.putExtra("app_id", String.valueOf(Math.abs(String.valueOf(apiKey).hashCode())))
				.putExtra("user_id", prefs.getString("user_id", null))
				.putExtra("channel_id", prefs.getString("channel_id", null))
				.putExtra("request_id", id());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				app.sendBroadcast(bind);
			}
		});
	}

	/** Eighteen digits. */
	private static String id() {
		return String.format("%018d", Math.floorMod(UUID.randomUUID().getLeastSignificantBits(), 1000000000000000000L));
	}
}
