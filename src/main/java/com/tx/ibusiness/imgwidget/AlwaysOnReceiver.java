/*
 * Starts any of the application's always-on services that are not running, but only on every sixth
 * broadcast this receiver instance handles. A handled broadcast reads all running services from
 * ActivityManager, collects their class names, and starts each always-on class whose name is
 * missing.
 */
package com.tx.ibusiness.imgwidget;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class AlwaysOnReceiver extends BroadcastReceiver {
	/**
	 * Gates the checks: at 0 a check runs, then 1 to 5 are skipped, and the sixth increment wraps
	 * to 0, so broadcasts 1, 7, 13 run startService.
	 */
	int time=0;
	Lock locker = new ReentrantLock();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		 Log.d("AlwaysOn","OnReceiver:"+intent.getAction());
		 if(time==0){
			 locker.lock();
			 startService(context);
			 locker.unlock();
		 }
		 
		 time++;
		 if(time>5) time=0;
	     
		 
	}
	
	
	private void startService(Context context){
		// The given context is the application that registered this receiver: this package's
		// TXApplication or t3's.
		List<Class> alwaysOn = context instanceof TXApplication ? ((TXApplication) context).getAlwaysOnServices()
				: ((t3.imgwidget.TXApplication) context).getAlwaysOnServices();
		List<String> RunningService=new ArrayList<String>();
		 ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
		  // Integer.MAX_VALUE requests every running service, with no cap.
		  List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
	         Iterator<ActivityManager.RunningServiceInfo> iterator = services.iterator();
	         while (iterator.hasNext()) {
	        	 ActivityManager.RunningServiceInfo si = iterator.next();
	        	 RunningService.add(si.service.getClassName());
	        }
	    for(Class service : alwaysOn){
	       String svrname = service.getName();
           // The match is by fully qualified class name, so a running service is not started
           // twice.
           if(!RunningService.contains(svrname))
           {
        	   Intent startIntent = new Intent(context,service);
        	   context.startService(startIntent);
        	   Log.d("AlwaysOn","startService:"+service.getName());
           }
	    }
	}

}
