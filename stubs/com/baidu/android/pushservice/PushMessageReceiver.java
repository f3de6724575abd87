package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Stand-in for the Baidu push SDK's PushMessageReceiver: hands each push broadcast to its callback.
 * <ul>
 * <li>com.baidu.android.pushservice.action.RECEIVE, the answer to a call on the push service: extra
 * "method" (method_bind, method_unbind, method_set_tags, method_del_tags, method_listtags),
 * "error_msg" (int, 0 = success), "request_id"; for a bind "app_id", "user_id", "channel_id"; for
 * tags the string lists "success_tags", "fail_tags" or "tags".</li>
 * <li>com.baidu.android.pushservice.action.MESSAGE, a pass-through message: "message_string",
 * "custom_content".</li>
 * <li>com.baidu.android.pushservice.action.notification.ARRIVED and .CLICK, a notification shown or
 * tapped: "notification_title", "notification_content", "custom_content".</li>
 * </ul>
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String TAG = PushMessageReceiver.class.getSimpleName();
	private static final String ACTION = "com.baidu.android.pushservice.action.";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		int error = intent.getIntExtra("error_msg", 0);
		String requestId = intent.getStringExtra("request_id");
		String method = intent.getStringExtra("method");
		if ((ACTION + "MESSAGE").equals(action)) {
			onMessage(context, intent.getStringExtra("message_string"), intent.getStringExtra("custom_content"));
		} else if ((ACTION + "notification.ARRIVED").equals(action)) {
			onNotificationArrived(context, intent.getStringExtra("notification_title"),
					intent.getStringExtra("notification_content"), intent.getStringExtra("custom_content"));
		} else if ((ACTION + "notification.CLICK").equals(action)) {
			onNotificationClicked(context, intent.getStringExtra("notification_title"),
					intent.getStringExtra("notification_content"), intent.getStringExtra("custom_content"));
		} else if (!(ACTION + "RECEIVE").equals(action)) {
			return;
		} else if ("method_bind".equals(method)) {
			onBind(context, error, intent.getStringExtra("app_id"), intent.getStringExtra("user_id"),
					intent.getStringExtra("channel_id"), requestId);
		} else if ("method_unbind".equals(method)) {
			onUnbind(context, error, requestId);
		} else if ("method_set_tags".equals(method)) {
			onSetTags(context, error, intent.getStringArrayListExtra("success_tags"),
					intent.getStringArrayListExtra("fail_tags"), requestId);
		} else if ("method_del_tags".equals(method)) {
			onDelTags(context, error, intent.getStringArrayListExtra("success_tags"),
					intent.getStringArrayListExtra("fail_tags"), requestId);
		} else if ("method_listtags".equals(method)) {
			onListTags(context, error, intent.getStringArrayListExtra("tags"), requestId);
		}
	}

	public abstract void onBind(Context context, int errorCode, String appid, String userId,
			String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
			List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description,
			String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description,
			String customContentString);
}
