/*
 * Application whose startup runs the superclass setup, starts FordService, initializes the Baidu
 * map SDK, then installs the CrashHandler singleton with this application as context.
 */
package ibusiness.lonfuford.common;

import android.content.Intent;

import com.baidu.mapapi.SDKInitializer;

import ibusiness.lonfuford.service.FordService;

import t3.application.T3Application;
import t3.debug.CrashHandler;

public class PeuGeotApplication extends T3Application {
	@Override
    public void onCreate() {
        super.onCreate();
        
        Intent sintent = new Intent(this, FordService.class);
        startService(sintent);
        
        //在使用SDK各组件之前初始化context信息
        SDKInitializer.initialize(this);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
    }
}
