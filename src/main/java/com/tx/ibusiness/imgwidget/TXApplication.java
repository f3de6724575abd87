/*
 * Abstract application base that publishes itself through the static Current in onCreate. It then
 * reads version info, opens the DownloadImage database and its manager, runs the subclass's
 * OnInit, registers plugins and starts the always-on services. That order lets OnInit use Current
 * and the database and still add plugins and services in time. It also supplies storage folders
 * and string and int settings kept in the private preferences file TXSETTING.
 */
package com.tx.ibusiness.imgwidget;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class TXApplication extends Application {

	
	/**
	 * Assigned only in onCreate and null before it, so static callers must run after application
	 * startup.
	 */
	public static TXApplication Current;
	
	protected TXApplication() {
		AlwaysOnServices=new ArrayList<>();
		Plugins=new ArrayList<>();
		
	}
	
	private int Version=0;
	private String VersionName="";
	private List<Class> AlwaysOnServices;
	private List<IAppPulgin> Plugins;
	private SqliteHelper SqliteHelper;
	private DownloadImgSqlManager downImgManager;
	public long Downloadid;

	public abstract void OnInit();
	
	@Override
	public void onCreate() {
		super.onCreate();
		Current=this;
		String packname=getPackageName();
		PackageManager pm=getPackageManager();
		try {
			PackageInfo info=pm.getPackageInfo(packname, 0);
			// Must be read before the helper below is built, because it becomes the database
			// version; if the lookup fails it stays 0, which SQLiteOpenHelper rejects.
			Version=info.versionCode;
			VersionName=info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			pm.getApplicationInfo(packname, 0);
		} catch (PackageManager.NameNotFoundException e2) {
			e2.printStackTrace();
		}
		
		SqliteHelper helper=new SqliteHelper(this, "DownloadImage");
		SqliteHelper=helper;
		downImgManager=new DownloadImgSqlManager(helper);
		// Runs after Current and the image database exist and before plugins and services are
		// processed, so subclasses register them here.
		OnInit();
		for(IAppPulgin p:Plugins)
			p.Register(this);
		// The receiver is registered only when at least one service was added.
		if(getAlwaysOnServices()!=null && getAlwaysOnServices().size()>0){
			   for(Class cls:getAlwaysOnServices())
		        {
		        	Intent alwayson=new Intent(this, cls);
		        	startService(alwayson);
		        }
				AlwaysOnReceiver receiver=new AlwaysOnReceiver();
				IntentFilter filter=new IntentFilter();
			    filter.addAction(Intent.ACTION_BOOT_COMPLETED); // 开机广播
			    filter.addAction(Intent.ACTION_TIME_TICK); // 每分钟广播一次，需动态注册
			    registerReceiver(receiver, filter);
		}
	
	}
	
	public File getFolder(String folder){
		File result=null;
		
		// Mounted external storage gives the app's external files directory; otherwise a subfolder
		// of internal storage is created on demand.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			result=getExternalFilesDir(folder);
		else{
			if(folder==null || folder==""){
				
				result=getFilesDir();
			}else{
				result=new File(getFilesDir().getAbsolutePath()+"/"+folder);
				   if(!result.exists())
					   result.mkdirs();
			}
		}
		return result;
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}
	public void addAlwaysOnServices(Class alwaysOnService)
	{
		// Duplicates are ignored here but not in addPlugin, where a plugin added twice registers
		// twice. Both lists are read only in onCreate, so later additions have no effect.
		if(!AlwaysOnServices.contains(alwaysOnService))
			AlwaysOnServices.add(alwaysOnService);
	}

	public List<Class> getAlwaysOnServices() {
		return AlwaysOnServices;
	}

	public int getVersion() {
		return Version;
	}

	public String getVersionName() {
		return VersionName;
	}
	
	public void addPlugin(IAppPulgin plugin)
	{
		 Plugins.add(plugin);
	}

	public SqliteHelper getSqliteHelper() {
		return SqliteHelper;
	}
	
	  public String getStringSetting(String key){
		     SharedPreferences sp=  getSharedPreferences("TXSETTING", Context.MODE_PRIVATE);
			 // Missing keys give null here and 0 from getNumber.
			 return sp.getString(key, null);
	  } 
	  
	  public void setStringSetting(String key,String value){
		     SharedPreferences sp=  getSharedPreferences("TXSETTING", Context.MODE_PRIVATE);
		     SharedPreferences.Editor editor=sp.edit();
		     editor.putString(key, value);
		     editor.commit();
	  } 
	  
	  public int getNumber(String key){
	     SharedPreferences sp=  getSharedPreferences("TXSETTING", Context.MODE_PRIVATE);
	    return  sp.getInt(key, 0);
	    
	  } 
	  
	  public void setNumber(String key,int value){
		     SharedPreferences sp=  getSharedPreferences("TXSETTING", Context.MODE_PRIVATE);
		     SharedPreferences.Editor editor=sp.edit();
		     editor.putInt(key, value);
		     editor.commit();
	  }

	public DownloadImgSqlManager getDownImgManager() {
		// onCreate normally fills this; a call made earlier builds a helper for the same database
		// name here.
		if(downImgManager==null){
			SqliteHelper helper=new SqliteHelper(this, "DownloadImage");
			downImgManager=new DownloadImgSqlManager(helper);
		}
		return downImgManager;
	}
	  
}
