/*
 * Reports a breakdown to the server with the last known location, then phones the number given at
 * construction. Callback sends the report at once. enterSomeInfo first shows a dialog, and its
 * confirm lands in YesClick, which adds plate, name and mobile to the same request. Both paths
 * register mReceiver before sending and show a waiting indicator. On success or error alike, the
 * receiver hides the indicator, starts the call, unregisters itself and broadcasts
 * "RepairNotes.Refresh". Call dials with no request at all.
 */
package ibusiness.lonfuford.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import ibusiness.lonfuford.net.BreakdownRequest;
import ibusiness.lonfuford.net.BreakdownResponse;
import ibusiness.lonfuford.net.NetServiceCenter;
import ibusiness.lonfuford.widget.SyncProfileAlertDialog;

import t3.common.ActivityUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.TxException;
import t3.gps.LocationValue;

public class BreakdownService  implements SyncProfileAlertDialog.MessageClick{

    private Context mContext;
    private String mCall;
    public BreakdownService(Context context,String call){
        mContext = context;
        mCall = call;
        Util = new ActivityUtil(mContext);
    }

    /**
     * Lets a caller pass the ActivityUtil it already uses instead of creating a new one from the
     * context.
     */
    public BreakdownService(Context context,String call,ActivityUtil util){
        mContext = context;
        mCall = call;
        Util = util;
    }


    private ActivityUtil Util;
    public void Callback()
    {
        registerBoradcastReceiver();
        BreakdownRequest req = Util.getRequest(BreakdownRequest.class);
        // Location comes from static LocationValue fields, so the report carries whatever was last
        // stored there, with the coordinates sent as strings.
        req.Address = LocationValue.Address;
        req.Longitude =  String.valueOf(LocationValue.Longitude);
        req.Latitude = String.valueOf(LocationValue.Latitude);
        // The "Breakdown" tag must stay in step with the "_Breakdown" suffix that
        // registerBoradcastReceiver puts on the action names.
        ibusiness.lonfuford.net.NetServiceCenter.BreakdownRequest(mContext, req, null, "Breakdown");
        Util.beginWaiting("定位中...");
    }


    /**
     * Both outcomes run the same steps, so the call is placed whether or not the report reached
     * the server. Unregistering inside the handler makes each registration serve a single reply.
     */
    private  BroadcastReceiver mReceiver = new GenericRemoteBroadcastReceiver<BreakdownResponse>() {
        @Override
        public void onError(TxException e) {
            Util.releaseWaiting();
            Uri uri = Uri.parse("tel:"+mCall);
            // ACTION_CALL dials straight away rather than opening the dialer, which needs the
            // CALL_PHONE permission.
            Intent it = new Intent(Intent.ACTION_CALL,uri);
            mContext.startActivity(it);
            mContext.unregisterReceiver(this);
            Intent broadcast = new Intent();
            broadcast.setAction("RepairNotes.Refresh");
            mContext.sendBroadcast(broadcast);
        }

        @Override
        public void onComplet(BreakdownResponse data) {
            Util.releaseWaiting();
            Uri uri = Uri.parse("tel:"+mCall);
            Intent it = new Intent(Intent.ACTION_CALL,uri);
            mContext.startActivity(it);
            mContext.unregisterReceiver(this);
            Intent broadcast = new Intent();
            broadcast.setAction("RepairNotes.Refresh");
            mContext.sendBroadcast(broadcast);
        }
    };

    public void registerBoradcastReceiver(){
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(Util.getCompletAction(BreakdownResponse.class) + "_" + "Breakdown");
        myIntentFilter.addAction(Util.getErrorAction(BreakdownResponse.class) + "_" + "Breakdown");
        mContext.registerReceiver(mReceiver, myIntentFilter);
    }

    public void Call()
    {
        Uri uri = Uri.parse("tel:"+mCall);
        Intent it = new Intent(Intent.ACTION_CALL,uri);
        mContext.startActivity(it);
    }

    public void enterSomeInfo(){
        SyncProfileAlertDialog dialog = new SyncProfileAlertDialog(mContext);
        dialog.set_temp(this);
        dialog.setTitle("填写基本资料");
        dialog.setLookText("确定");
        dialog.setCancelText("取消");
        dialog.setContent("请填写一下资料，以便客服人员与您联系！");
        dialog.PromptInternet();
    }

    @Override
    public void YesClick(String candId, String userName, String mobile) {
        registerBoradcastReceiver();
        BreakdownRequest req = Util.getRequest(BreakdownRequest.class);
        req.Address = LocationValue.Address;
        req.Longitude =  String.valueOf(LocationValue.Longitude);
        req.Latitude = String.valueOf(LocationValue.Latitude);
        req.LicensePlate = candId;
        req.Mobile = mobile;
        req.Name = userName;
        ibusiness.lonfuford.net.NetServiceCenter.BreakdownRequest(mContext, req,null,"Breakdown");
        Util.beginWaiting("定位中...");
    }

    /**
     * Cancelling the dialog sends nothing, so no receiver was registered and there is nothing to
     * release.
     */
    @Override
    public void NoClick() {

    }
}
