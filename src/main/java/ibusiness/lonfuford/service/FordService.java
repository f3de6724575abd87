/*
 * Background service, built on LockScreenService, that reports the device location to the server.
 * onCreate prepares Util and starts a GPS fix with this service as the callback. Each GPSCallBack
 * builds a SyncProfileLocationRequest from the fix's address, latitude and longitude and sends it
 * tagged "Service".
 */
package ibusiness.lonfuford.service;

import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;

import ibusiness.lonfuford.net.NetServiceCenter;
import ibusiness.lonfuford.net.SyncProfileLocationRequest;

import java.util.TimerTask;

import t3.common.ActivityUtil;
import t3.gps.GpsLocation;
import t3.lockscreen.service.LockScreenService;

public class FordService extends LockScreenService implements GpsLocation.LocaltionCallback {

    private ActivityUtil Util;
    TimerTask taskNetRequestLocation = new TimerTask() {
        @Override
        public void run() {
            requestLocation();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Util has to exist before GPSCallBack fires, because the callback builds its request with
        // it.
        Util = new ActivityUtil(getApplicationContext());
        requestLocation();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Starts GPS without setting a callback, so fixes from this call are not sent to the server.
     */
    public static void RequestLocation(Context context){
        GpsLocation gps = new GpsLocation(context);
        gps.StartGps();
    }

    private void requestLocation(){
        GpsLocation gps = new GpsLocation(getApplicationContext());
        gps.StartGps();
        gps.setGPSCallback(this);
    }

    @Override
    public void GPSCallBack(BDLocation location) {
        SyncProfileLocationRequest req = Util.getRequest(SyncProfileLocationRequest.class);
        req.Location = location.getAddrStr();
        req.Latitude = String.valueOf(location.getLatitude());
        req.Longitude = String.valueOf(location.getLongitude());
        ibusiness.lonfuford.net.NetServiceCenter.SyncProfileLocationRequest(this,req,null,"Service");

    }
}
