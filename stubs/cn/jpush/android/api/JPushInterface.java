/*
 * Registration runs locally in this stub: the id is a random 18-character hex string kept in the
 * app's own preferences, whereas JPush's getRegistrationID returns the id its servers assign,
 * which is empty before registration succeeds.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the JPush SDK's JPushInterface: the names of its broadcasts and their extras, and the
 * device's registration id, made on first asking and kept for the install; init answers, after the
 * call returns, on the main looper, with the REGISTRATION broadcast to the app's package and category.
 */
public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	public static void init(Context context) {
		final Context app = context.getApplicationContext();
		final Intent registration = new Intent(ACTION_REGISTRATION_ID).setPackage(app.getPackageName())
				.addCategory(app.getPackageName()).putExtra(EXTRA_REGISTRATION_ID, getRegistrationID(app));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				app.sendBroadcast(registration);
			}
		});
	}

	public static String getRegistrationID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE);
		String id = prefs.getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
			prefs.edit().putString("registration_id", id).commit();
		}
		return id;
	}
}
