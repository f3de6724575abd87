/*
 * Handles callbacks from the Baidu push SDK. On bind it stores the channel id under BD_ID in the
 * PUSH_TYPE preferences and registers the reply receivers once per process. When the stored token
 * type is the Baidu one, it also syncs the tokens to the server. Pass-through messages are parsed
 * as JSON and routed by msgtype: type 3 fetches the full message and refreshes the message icon,
 * and type 8 broadcasts an online state and posts a notification. Notification clicks open a
 * screen chosen by msgtype. Reg, registerReceiver and sumbit dereference Util, so onBind creates
 * it before calling them.
 */
package ibusiness.lonfuford.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.activity.ActivityCarFault;
import ibusiness.lonfuford.activity.ActivityCarMaintain;
import ibusiness.lonfuford.activity.ActivityIntegralMall;
import ibusiness.lonfuford.activity.ActivityMyCar;
import ibusiness.lonfuford.net.GetMessageByIdRequest;
import ibusiness.lonfuford.net.GetMessageByIdResponse;
import ibusiness.lonfuford.net.NetServiceCenter;
import ibusiness.lonfuford.net.SyncProfileTokenResponse;
import ibusiness.lonfuford.net.SyncProfileTokenRequest;

import java.util.List;

import org.json.JSONObject;

import t3.common.ActivityUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.common.Utils;
import t3.net.Settings;

public class MyPushMessageReceiver extends PushMessageReceiver {
	/**
	 * The application context that the reply receivers are registered on. A push receiver lives
	 * for one broadcast, so this receiver and JG_MyPushMessageReceiver, whichever runs first,
	 * register them once per process, and each reply is handled once.
	 */
	static Context RegisteredOn;
	/**
	 * Built from the context in onBind, or lazily in requestMessage. Reg, registerReceiver and
	 * sumbit use it without a null check. GetMessageReceiver also reads it when a reply arrives,
	 * so it must stay set on the instance that registered that receiver.
	 */
	private ActivityUtil Util;
	/**
	 * Receives the token-sync reply that sumbit triggers; both callbacks are empty, so the result
	 * is received and nothing is done with it.
	 */
	private BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<SyncProfileTokenResponse>() {

		@Override
		public void onComplet(SyncProfileTokenResponse data) {

		}

		@Override
		public void onError(TxException error) {

		}
	};
	/**
	 * 调用PushManager.startWork后，sdk将对push
	 * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用；
	 * @return none
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		Util = new ActivityUtil(context);
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
		// The Baidu token is kept in the same preferences file that sumbit and requestMessage
		// read, next to the JG_ID token.
		SharedPreferences sharedPreferences = context.getSharedPreferences("PUSH_TYPE",
				Context.MODE_PRIVATE);
		String bd_id = sharedPreferences.getString("BD_ID", "");
		// Writes only when the id changed, so a repeated bind with the same channel id skips the
		// write. commit() is synchronous, so sumbit below already reads the new BD_ID.
		if (bd_id.equals(channelId) == false) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("BD_ID", channelId);
			editor.commit();
		}
		// The reply receivers are registered once per process (see RegisteredOn), whatever
		// errorCode is.
		if (RegisteredOn != context.getApplicationContext()) {
			RegisteredOn = context.getApplicationContext();
			Reg(context);
			registerReceiver(context);
		}
		// The bound flag is set only on success; a failed bind leaves it as it was.
		if (errorCode == 0) {
			Utils.setBind(context, true);
		}
		// Push_TokenType defaults to -1 when absent, so no sync is sent until a type equal to
		// Settings.BD_TokenType has been stored.
		if (sharedPreferences.getInt("Push_TokenType", -1) == Settings.BD_TokenType) {
			// 百度
			sumbit(context, channelId);
			Log.i("sumbit", "BD-----------" + sharedPreferences.getInt("Push_TokenType", -1));
		}
	}

	// 接收透传推送消息
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		// Any missing key or malformed JSON throws into the catch below and drops the message.
		// title and description are required. When msgtype is present, msgtagid is required too.
		try {
			if(StringUtil.isEmpty(message)){
				return;
			}
			JSONObject msg = new JSONObject(message);
			// isNull is true both when the key is absent and when it holds JSON null; either way
			// the message is ignored.
			if (msg.isNull("custom_content")) {
				return;
			}

			String custom_content = msg.getString("custom_content");

			String title = "";
			String content = "";

			title = msg.getString("title");
			content = msg.getString("description");

			// custom_content arrives as a string holding JSON, so it is parsed a second time.
			JSONObject json = new JSONObject(custom_content);

			if (!json.isNull("msgtype")) {
				int msgtype = json.getInt("msgtype");
				int msgtagid = json.getInt("msgtagid");
				Intent intent = new Intent();
				// Only types 3 and 8 are handled; any other msgtype is read and then ignored.
				switch (msgtype) {
				case 3:
					// Asks the server for message msgtagid. The reply reaches GetMessageReceiver
					// through the "PushLockMessage" tag that Reg listens for, and is saved there.
					requestMessage(context, msgtagid);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setAction("lonfuford.Index.MsgIcon");
					context.sendBroadcast(intent);
					break;
				case 8:
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setAction("lonfuford.Index.OnlineType");
					// Maps msgtagid to the OnlineType extra: 0 gives 2, 1 gives 0, 2 gives 1. Any
					// other msgtagid sends the broadcast with no OnlineType extra.
					if (msgtagid == 0) {
						intent.putExtra("OnlineType", 2);
					} else if (msgtagid == 1) {
						intent.putExtra("OnlineType", 0);
					} else if (msgtagid == 2) {
						intent.putExtra("OnlineType", 1);
					}
					context.getApplicationContext().sendBroadcast(intent);
					NotificationManager nm = (NotificationManager) context
							.getApplicationContext().getSystemService(
									Context.NOTIFICATION_SERVICE);
					// The constructor's text argument is the ticker, so title and content are put
					// into the extras further down for the notification shade.
					Notification n = new Notification(R.drawable.logo, title,
							System.currentTimeMillis());
					n.flags |= Notification.FLAG_AUTO_CANCEL;
					Intent i = null;
					Uri sndUri = Uri.parse("lonfuford://online"
							+ "?index="+msgtagid );
					i = new Intent(Intent.ACTION_VIEW, sndUri);
					
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The request code and the notify id are both R.string.app_name. With
					// FLAG_UPDATE_CURRENT, each new type-8 push replaces the previous notification
					// and its intent rather than adding another.
					PendingIntent contentIntent = PendingIntent.getActivity(
							context.getApplicationContext(), R.string.app_name,
							i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					n.contentIntent = contentIntent;
					n.extras.putString(Notification.EXTRA_TITLE, title);
					n.extras.putString(Notification.EXTRA_TEXT, content);
					nm.notify(R.string.app_name, n);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		// Empty custom content does nothing. A missing msgtagid or msgtype, or bad JSON, throws
		// and is swallowed by the catch.
		try {
			if (!StringUtil.isEmpty(customContentString)) {
				JSONObject json = new JSONObject(customContentString);
				// The value is discarded; the call only makes a missing msgtagid abort the click
				// handling.
				json.getInt("msgtagid");
				int msgtype = json.getInt("msgtype");
				new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// 10 opens coupons (MyCar 0) and 14 opens spending records (MyCar 1), both in
				// ActivityMyCar. 9 opens rescue history, 6 opens appointment history and 11 opens
				// redemption history. Any other type opens nothing.
				switch (msgtype) {
				case 10:
					Intent intent_coupon = new Intent();
					intent_coupon.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent_coupon.putExtra("barTitle", "优惠券");
					intent_coupon.putExtra("MyCar", 0);
					intent_coupon.setClass(context.getApplicationContext(),
							ActivityMyCar.class);
					// Starting an activity from the application context needs
					// FLAG_ACTIVITY_NEW_TASK, which every branch sets.
					context.getApplicationContext()
							.startActivity(intent_coupon);
					break;
				case 14:
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("barTitle", "消费记录");
					intent.putExtra("MyCar", 1);
					intent.setClass(context.getApplicationContext(),
							ActivityMyCar.class);
					context.getApplicationContext().startActivity(intent);
					break;
				case 9:
					Intent intent_fault = new Intent();
					intent_fault.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent_fault.putExtra("barTitle", "历史救援");
					intent_fault.putExtra("Fault", 1);
					intent_fault.setClass(context.getApplicationContext(),
							ActivityCarFault.class);
					context.getApplicationContext().startActivity(intent_fault);
					break;
				case 6:
					Intent intent_maintain = new Intent();
					intent_maintain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent_maintain.putExtra("barTitle", "历史预约");
					intent_maintain.putExtra("PushCarMaintain", 1);
					intent_maintain.setClass(context.getApplicationContext(),
							ActivityCarMaintain.class);
					context.getApplicationContext()
							.startActivity(intent_maintain);
					break;
				case 11:
					Intent intent_Mall = new Intent();
					intent_Mall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent_Mall.putExtra("barTitle", "历史兑换");
					intent_Mall.putExtra("Mall", 1);
					intent_Mall.setClass(context.getApplicationContext(),
							ActivityIntegralMall.class);
					context.getApplicationContext().startActivity(intent_Mall);
					break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经设置成功；非0表示所有tag的设置均失败。
	 * @param successTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示某些tag已经删除成功；非0表示所有tag均删除失败。
	 * @param successTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示从云推送解绑定成功；非0表示失败。
	 * @param requestId
	 *            分配给对云推送的请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
	}

	@Override
	public void onNotificationArrived(Context arg0, String arg1, String arg2,
			String arg3) {

	}

	/**
	 * The "_Push" suffix matches the "Push" tag that sumbit passes to NetServiceCenter.
	 * Registration is on the application context, so the receiver outlives this short-lived push
	 * receiver instance.
	 */
	private void registerReceiver(Context context) {

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Util.getCompletAction(
				SyncProfileTokenResponse.class) + "_Push");
		myIntentFilter.addAction(Util.getErrorAction(SyncProfileTokenResponse.class)
				+ "_Push");
		// From Android 13 a runtime receiver must say whether it is exported: this app's only.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			context.getApplicationContext().registerReceiver(mReceiver,
					myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			context.getApplicationContext().registerReceiver(mReceiver,
					myIntentFilter);

	}

	/**
	 * Sends both stored tokens, the stored token type and channelId as the current token. JG_ID is
	 * sent as an empty string when it was never stored.
	 */
	private void sumbit(Context context, String channelId) {
		SyncProfileTokenRequest request = Util
				.getRequest(SyncProfileTokenRequest.class);
		SharedPreferences sharedPreferences = context.getSharedPreferences("PUSH_TYPE",
				Context.MODE_PRIVATE);
		request.JPushToken = sharedPreferences.getString("JG_ID", "");
		request.BaiDuToken = sharedPreferences.getString("BD_ID", "");
		request.TokenType = sharedPreferences.getInt("Push_TokenType", -1);
		request.Token = channelId;
		NetServiceCenter.SyncProfileTokenRequest(
				context.getApplicationContext(), request, null, "Push");
	}

	/**
	 * A new receiver instance can handle a message without onBind having run on it, so Util may
	 * still be null here.
	 */
	private void requestMessage(Context context, int MessageId) {
		if (Util == null) {
			Util = new ActivityUtil(context.getApplicationContext());
		}
		GetMessageByIdRequest request = Util
				.getRequest(GetMessageByIdRequest.class);
		request.MessageId = MessageId;
		SharedPreferences sharedPreferences = context.getSharedPreferences("PUSH_TYPE",
				Context.MODE_PRIVATE);
		// Both stored push tokens go with the request, with empty strings for any that are absent.
		request.JPushToken = sharedPreferences.getString("JG_ID", "");
		request.BaiDuToken = sharedPreferences.getString("BD_ID", "");
		NetServiceCenter.GetMessageByIdRequest(context.getApplicationContext(),
				request, null, "PushLockMessage");
	}

	/**
	 * Listens for the completion and error replies of the message fetch. The "_PushLockMessage"
	 * suffix matches the tag that requestMessage passes to NetServiceCenter.
	 */
	private void Reg(Context context) {
		IntentFilter filtergetmessage = new IntentFilter();
		filtergetmessage.addAction(Util
				.getCompletAction(GetMessageByIdResponse.class)
				+ "_"
				+ "PushLockMessage");
		filtergetmessage.addAction(Util
				.getErrorAction(GetMessageByIdResponse.class)
				+ "_"
				+ "PushLockMessage");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			context.getApplicationContext().registerReceiver(GetMessageReceiver,
					filtergetmessage, Context.RECEIVER_NOT_EXPORTED);
		else
			context.getApplicationContext().registerReceiver(GetMessageReceiver,
					filtergetmessage);
	}

	/**
	 * Saves a fetched message through the data access object of the Util belonging to the instance
	 * that registered it.
	 */
	GenericRemoteBroadcastReceiver<GetMessageByIdResponse> GetMessageReceiver = new GenericRemoteBroadcastReceiver<GetMessageByIdResponse>() {

		@Override
		public void onComplet(GetMessageByIdResponse data) {
			// Saves only on success with a message present; anything else is dropped silently.
			if (data != null && data.StatusCode == OpResultCode.SUCCESS && data.Message != null) {
				data.Message.Save(Util.getDao());
			}
		}

		@Override
		public void onError(TxException error) {
			// A failed fetch is only logged; nothing is retried or saved.
			Log.d("LockMessageService", "onError");
		}
	};

}
