/*
 * Asks the server for the latest app version and notifies the user when it is newer.
 * requestUpgrade hands a GetSoftVersionReqeust to NetServiceCenter. register() subscribes
 * upreceiver to the "OnComplet:" and "OnError:" actions named after GetSoftVersionResponse, so it
 * must run before the result broadcast arrives. On a successful, newer result outside the
 * ten-minute throttle, upreceiver posts a notification that opens the about activity and
 * rebroadcasts the response under "OnUpdate:". Distory unregisters the receiver.
 */
package t3.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.tx.ibusiness.net.OpResultCode;

import java.util.Date;

import t3.basics.R;
import t3.common.ActivityUtil;
import t3.common.ApplicationHelper;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.TxException;
import t3.net.GetSoftVersionReqeust;
import t3.net.GetSoftVersionResponse;
import t3.net.NetServiceCenter;

public class VersionUpdate<T,A> {

	private Context mContext;

	
	private Class<T> mClass;
	private Class<A> mAboutClass;
	/**
	 * Epoch millis of the last notification shown. Starting at 0 lets the first successful check
	 * notify at once.
	 */
	private long lastnotifytime =0;
	
	public VersionUpdate(Context context,Class<T> _class,Class<A> _AboutClass){
		mContext = context;
		this.mClass=_class;
		this.mAboutClass=_AboutClass;
	}
	
	public void requestUpgrade() {

        ActivityUtil Util = new ActivityUtil(mContext);
        GetSoftVersionReqeust request = Util.getRequest(GetSoftVersionReqeust.class);
        NetServiceCenter.GetSoftVersionReqeust(mContext.getApplicationContext(), request,null);

	}

	public void register() {
		IntentFilter upfilter = new IntentFilter();
		// These action strings are built from the response class name and must match the sender's
		// actions exactly, or nothing is received.
		upfilter.addAction("OnComplet:"+ GetSoftVersionResponse.class.getName());
		upfilter.addAction("OnError:"+ GetSoftVersionResponse.class.getName());
		mContext.registerReceiver(upreceiver, upfilter);
	}

	public void Distory() {
		// upreceiver is set when the object is built, so this check always passes; calling Distory
		// without register, or twice, makes unregisterReceiver throw IllegalArgumentException.
		if (upreceiver != null) {
			mContext.unregisterReceiver(upreceiver);
		}
	}
	  /**
	      版本检查结果广播
	 * */
	GenericRemoteBroadcastReceiver<GetSoftVersionResponse> upreceiver = new GenericRemoteBroadcastReceiver<GetSoftVersionResponse>() {

		@Override
		public void onComplet(GetSoftVersionResponse data) {
			// Only StatusCode SUCCESS counts, and a null or failed response is ignored.
			if(data == null || data.StatusCode!= OpResultCode.SUCCESS){
				return;
			}

			// 10*60*1000 = 600000 ms. A success 9 minutes after the last notice returns here; one
			// at 11 minutes goes on.
			if((new Date().getTime()-lastnotifytime)<10*60*1000){

				return;
			}
			ApplicationHelper helper = new ApplicationHelper(mContext);

			// Versions are compared part by dotted part, e.g. "2.10" beats "2.9".
			Log.d("localversion", helper.getVersionName());
			Log.d("serverversion", data.VersionNo);
			// When the server's VersionNo is not newer, nothing is shown and lastnotifytime stays
			// unchanged.
			if(!helper.isNewerVersion(data.VersionNo))
			   return;
			
			NotificationManager nm = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

			// 消息提示
			Notification n = new Notification(R.drawable.logo, helper.getApptitle(), System.currentTimeMillis());
			// 本消息一旦点击，便自动删除
			n.flags |= Notification.FLAG_AUTO_CANCEL;

			// The activity class given as _AboutClass is opened. NEW_TASK is needed because the
			// intent is started from the application context, not from an activity.
			Intent i = new Intent(mContext.getApplicationContext(), mAboutClass);
			// setFlags() 当Task堆栈中有对应的目标Activity时，会把这个Activity上面的Activity弹出Task堆栈，
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// R.string.app_name serves as the request code here and as the notification id in
			// notify, so each new notice replaces the previous one. FLAG_UPDATE_CURRENT refreshes
			// the existing PendingIntent.
			PendingIntent contentIntent = PendingIntent.getActivity(mContext.getApplicationContext(), R.string.app_name, i,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			n.contentIntent = contentIntent;
			n.extras.putString(Notification.EXTRA_TITLE, helper.getApptitle()+"升级提醒");
			n.extras.putString(Notification.EXTRA_TEXT, helper.getApptitle()+"最新版本："+data.VersionNo);
			nm.notify(R.string.app_name, n);
			// The timestamp is set only after a notice is posted, so failed or not-newer checks
			// never start the ten-minute window.
			lastnotifytime=(new Date().getTime());
			Intent intent1 = new Intent();
			// The response goes out as a Serializable extra under the key "GetSoftVersionResponse"
			// for other receivers.
			intent1.setAction("OnUpdate:"+GetSoftVersionResponse.class.getName());
			intent1.putExtra("GetSoftVersionResponse",data);
			mContext.sendBroadcast(intent1);
			
		}

		@Override
		public void onError(TxException error) {
			 // Errors are only logged: no notification is posted and lastnotifytime does not
			 // change.
			 Log.d("serverversion", "error");

		}
	};



}
