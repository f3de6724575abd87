/*
 * Handles JPush broadcasts and the server calls that follow them. onReceive dispatches on the
 * action: custom messages go to processCustomMessage, opened notifications go to openNotification,
 * and the rest are only logged. After any action it stores the current registration ID under
 * "JG_ID" in the "PUSH_TYPE" preferences and registers the two reply receivers once per process.
 * When "Push_TokenType" equals Settings.JG_TokenType, it also sends the tokens through sumbit.
 * Replies are matched by tag: "Push" for token sync, whose outcome is ignored, and
 * "PushLockMessage" for message fetches, whose result is saved through Util.getDao().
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
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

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

import org.json.JSONException;
import org.json.JSONObject;

import t3.common.ActivityUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.net.Settings;

public class JG_MyPushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Rebuilt from the incoming context on every onReceive, so the helpers below use the context
     * of the current broadcast.
     */
    private ActivityUtil Util;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Util = new ActivityUtil(context);
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        Log.i("JG_PUSH","------onReceive");
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // Only logged here; the ID is read again and stored in preferences after the dispatch,
            // whatever the action.
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            // Arrival of a notification is only logged; acting on it waits for the tap, which
            // arrives as ACTION_NOTIFICATION_OPENED.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
            //启动指定Activity
            openNotification(context,bundle);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
        //注册极光Token
        SharedPreferences sharedPreferences = context.getSharedPreferences("PUSH_TYPE", Context.MODE_PRIVATE);
        // The preference is written only when the stored ID differs from the current one. commit
        // writes synchronously, so sumbit below already reads the new value.
        if(!sharedPreferences.getString("JG_ID","").equals(JPushInterface.getRegistrationID(context))){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("JG_ID",JPushInterface.getRegistrationID(context));
            editor.commit();
        }

        // The reply receivers are registered once per process (see MyPushMessageReceiver.RegisteredOn).
        if(MyPushMessageReceiver.RegisteredOn != context.getApplicationContext()){
            // Recording the application context first makes any later broadcast in this process
            // skip the registrations below.
            MyPushMessageReceiver.RegisteredOn = context.getApplicationContext();
            Reg(context);
            registerReceiver(context);
        }
        // Tokens are submitted on every broadcast while the stored type matches, not only when the
        // ID changed. If no type has been stored, -1 is compared instead.
        if(sharedPreferences.getInt("Push_TokenType",-1) == Settings.JG_TokenType){
            sumbit(context,JPushInterface.getRegistrationID(context));
            Log.i("sumbit","JG-----------"+sharedPreferences.getInt("Push_TokenType",-1));
        }

    }

    /**
     * Reads the JSON in EXTRA_EXTRA, which needs a "description" key and, when "msgtype" is
     * present, an int "msgtagid". A missing key throws JSONException, which is printed and ends
     * the method. Types 3 and 8 are handled and any other type is ignored.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        try {
            if(StringUtil.isEmpty(extras)){
                Log.i("return","自定义消息为空");
            }else{
                JSONObject extrasJson = new JSONObject(extras);
                String JG_title = bundle.getString(JPushInterface.EXTRA_TITLE);
                // The title comes from the standard JPush title extra and the body from the custom
                // "description" field.
                String JG_description = extrasJson.getString("description");
                if(!extrasJson.isNull("msgtype")){
                    Log.i("return", "正常解析json");
                    int msgtype = extrasJson.getInt("msgtype");
                    int msgtagid = extrasJson.getInt("msgtagid");
                    switch (msgtype){
                        case 3:
                            // Type 3 fetches message msgtagid from the server, to be saved by
                            // GetMessageReceiver, and broadcasts so the index screen refreshes its
                            // message icon.
                            requestMessage(context,msgtagid);
                            Intent broadcast = new Intent();
                            broadcast.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            broadcast.setAction("lonfuford.Index.MsgIcon");
                            context.sendBroadcast(broadcast);
                            break;
                        case 8:
                            Intent onlineBroadCast = new Intent();
                            onlineBroadCast.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            onlineBroadCast.setAction("lonfuford.Index.OnlineType");
                            // msgtagid is mapped to the OnlineType extra: 0 gives 2, 1 gives 0 and
                            // 2 gives 1. Any other value sends the broadcast with no OnlineType
                            // extra.
                            if(msgtagid==0){
                                onlineBroadCast.putExtra("OnlineType",2);
                            }else if(msgtagid==1){
                                onlineBroadCast.putExtra("OnlineType",0);
                            }else if(msgtagid==2){
                                onlineBroadCast.putExtra("OnlineType",1);
                            }
                            context.getApplicationContext().sendBroadcast(onlineBroadCast);
                            NotificationManager nm = (NotificationManager)context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            // This constructor takes only icon, ticker text and time, so the title
                            // and body are put into the extras below. FLAG_AUTO_CANCEL removes the
                            // notification when it is tapped.
                            Notification n = new Notification(R.drawable.logo, JG_title,  System.currentTimeMillis());
                            n.flags |= Notification.FLAG_AUTO_CANCEL;
                            //点击动作(动作、uri)
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("lonfuford://online?index="+msgtagid));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // FLAG_IMMUTABLE keeps the receiving app from changing the wrapped
                            // intent, and FLAG_UPDATE_CURRENT replaces the extras of a matching
                            // pending intent.
                            PendingIntent pi = PendingIntent.getActivity(context.getApplicationContext(), R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            n.contentIntent = pi;
                            n.extras.putString(Notification.EXTRA_TITLE, JG_title);
                            n.extras.putString(Notification.EXTRA_TEXT, JG_description);
                            // The fixed ID R.string.app_name means each new type 8 notification
                            // replaces the one already shown.
                            nm.notify(R.string.app_name, n);
                            break;
                    }
                }else{
                    Log.i("return", "没有msgtype字段");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends both stored token IDs, the stored type and the given token, tagged "Push" to match the
     * filter in registerReceiver.
     */
    private void sumbit(Context context,String pushTokenToServer){
        SyncProfileTokenRequest req = Util.getRequest(SyncProfileTokenRequest.class);
        SharedPreferences sharedPreferences = context.getSharedPreferences("PUSH_TYPE", Context.MODE_PRIVATE);
        req.JPushToken = sharedPreferences.getString("JG_ID","");
        req.BaiDuToken = sharedPreferences.getString("BD_ID","");
        req.TokenType = sharedPreferences.getInt("Push_TokenType",-1);
        req.Token = pushTokenToServer;
        ibusiness.lonfuford.net.NetServiceCenter.SyncProfileTokenRequest(context.getApplicationContext(),req,null,"Push");
    }
    private void requestMessage(Context context,int msgId){
        // Util is normally set by onReceive; if it is not, this fallback builds one from the
        // application context.
        if(Util==null){
            Util = new ActivityUtil(context.getApplicationContext());
        }
        GetMessageByIdRequest req = Util.getRequest(GetMessageByIdRequest.class);
        req.MessageId = msgId;
        SharedPreferences sharedPreferences = context.getSharedPreferences("PUSH_TYPE", Context.MODE_PRIVATE);
        req.JPushToken = sharedPreferences.getString("JG_ID","");
        req.BaiDuToken = sharedPreferences.getString("BD_ID","");
        // The "PushLockMessage" tag matches the filter built in Reg, so the reply reaches
        // GetMessageReceiver.
        NetServiceCenter.GetMessageByIdRequest(context.getApplicationContext(),req,null,"PushLockMessage");
    }
    private void registerReceiver(Context context){
        IntentFilter myIntentFilter = new IntentFilter();
        // The "_Push" suffix pairs with the tag that sumbit passes, so only token-sync replies
        // land in mReceiver.
        myIntentFilter.addAction(Util.getCompletAction(SyncProfileTokenResponse.class) + "_" + "Push");
        myIntentFilter.addAction(Util.getErrorAction(SyncProfileTokenResponse.class) + "_" + "Push");
        // From Android 13 a runtime receiver must say whether it is exported: this app's only.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.getApplicationContext().registerReceiver(mReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            context.getApplicationContext().registerReceiver(mReceiver, myIntentFilter);
    }

    /**
     * Both outcomes of the token sync are received and dropped; nothing is retried or reported.
     */
    private  BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<SyncProfileTokenResponse>() {
        @Override
        public void onError(TxException e) {

        }

        @Override
        public void onComplet(SyncProfileTokenResponse data) {

        }
    };
    private void Reg(Context context)
    {
        // Listens for the complete and error actions of GetMessageByIdResponse, using the
        // "_PushLockMessage" suffix that requestMessage sends with.
        IntentFilter filtergetmessage = new IntentFilter();
        filtergetmessage.addAction(Util.getCompletAction(GetMessageByIdResponse.class) + "_" + "PushLockMessage");
        filtergetmessage.addAction(Util.getErrorAction(GetMessageByIdResponse.class) + "_" + "PushLockMessage");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            context.getApplicationContext().registerReceiver(GetMessageReceiver, filtergetmessage, Context.RECEIVER_NOT_EXPORTED);
        else
            context.getApplicationContext().registerReceiver(GetMessageReceiver, filtergetmessage);
    }
    /**
     * Once registered on the application context in Reg, this listener keeps its enclosing
     * receiver instance reachable for as long as the registration lasts.
     */
    GenericRemoteBroadcastReceiver<GetMessageByIdResponse> GetMessageReceiver =new  GenericRemoteBroadcastReceiver<GetMessageByIdResponse>() {
        @Override
        public void onComplet(GetMessageByIdResponse data)
        {
            // Null replies and any status other than OpResultCode.SUCCESS are dropped, and a
            // successful reply without a message saves nothing.
            if(data==null || data.StatusCode !=OpResultCode.SUCCESS)return;
            if(data.Message != null)
            {
                // Util here is the field of the receiver instance that registered this listener,
                // as left by that instance's most recent onReceive.
                data.Message.Save(Util.getDao());
            }
        }
        @Override
        public void onError(TxException e) {
            Log.d("LockMessageService", "onError");
        }
    };

    /**
     * Opens the screen named by "msgtype" in the notification's extras JSON. Empty extras or a
     * missing msgtype only log a line. A missing "msgtagid" throws JSONException and opens
     * nothing, and types without a case also open nothing.
     */
    private void openNotification(Context context,Bundle bundle){
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if(StringUtil.isEmpty(extras)){
            Log.i("return","-----no message data");
        }else{
            try {
                JSONObject extrasJson = new JSONObject(extras);
                if(extrasJson.isNull("msgtype")){
                    Log.i("return","-----no msgtype");
                }else{
                    extrasJson.getInt("msgtagid");
                    int msgtype = extrasJson.getInt("msgtype");
                    Log.i("msgType","msgtype---------"+msgtype);
                    Intent i = new Intent();
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    switch (msgtype){
                        case 6:
                            // NEW_TASK is required because the activity is started from the
                            // application context rather than an activity. Each case sets a bar
                            // title and a flag extra for its screen.
                            Intent Intent6 = new Intent();
                            Intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Intent6.putExtra("barTitle","历史预约");
                            Intent6.putExtra("PushCarMaintain",1);
                            Intent6.setClass(context.getApplicationContext(), ActivityCarMaintain.class);
                            context.getApplicationContext().startActivity(Intent6);
                            break;

                        case 9:
                            Intent Intent9 = new Intent();
                            Intent9.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Intent9.putExtra("barTitle","历史救援");
                            Intent9.putExtra("Fault",1);
                            Intent9.setClass(context.getApplicationContext(), ActivityCarFault.class);
                            context.getApplicationContext().startActivity(Intent9);
                            break;

                        // Types 10 and 14 both open ActivityMyCar and differ only in the title and
                        // the "MyCar" extra, 0 or 1.
                        case 10:
                            Intent Intent10 = new Intent();
                            Intent10.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Intent10.putExtra("barTitle","优惠券");
                            Intent10.putExtra("MyCar",0);
                            Intent10.setClass(context.getApplicationContext(), ActivityMyCar.class);
                            context.getApplicationContext().startActivity(Intent10);
                            break;
                        case 11:
                            Intent Intent11 = new Intent();
                            Intent11.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Intent11.putExtra("barTitle","历史兑换");
                            Intent11.putExtra("Mall",1);
                            Intent11.setClass(context.getApplicationContext(), ActivityIntegralMall.class);
                            context.getApplicationContext().startActivity(Intent11);
                            break;

                        case 14:
                            Intent Intent14 = new Intent();
                            Intent14.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Intent14.putExtra("barTitle","消费记录");
                            Intent14.putExtra("MyCar",1);
                            Intent14.setClass(context.getApplicationContext(), ActivityMyCar.class);
                            context.getApplicationContext().startActivity(Intent14);
                            break;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }
    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // The notification ID is an int and the connection state a boolean, so they get matching
        // getters; every other key is read with getString.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
