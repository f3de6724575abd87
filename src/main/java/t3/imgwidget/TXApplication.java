/*
 * Base Application that, at startup, records the app's version code and name and builds the shared
 * SQLite helper and download-image manager. It then lets the subclass configure itself in OnInit,
 * registers every added plugin and starts the always-on services. Anything a subclass passes to
 * addPlugin or addAlwaysOnServices must be added inside OnInit, because both lists are read only
 * once, right after OnInit returns. Static Current exposes the running instance after onCreate.
 * String and integer settings live in one private preferences file, and getFolder resolves storage
 * directories.
 */
package t3.imgwidget;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.tx.ibusiness.imgwidget.AlwaysOnReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class TXApplication extends Application {

	/**
	 * Null until onCreate runs; set before OnInit, so subclasses and plugins can already use it.
	 */
	public static TXApplication Current;
	
	@Override
	public void onCreate() {
		super.onCreate();
		Current = this;
		String packagename = this.getPackageName();
		PackageManager pm = getPackageManager();// 获取PackageManager
		try {
			// If this lookup fails, Version stays 0 and VersionName stays empty.
			PackageInfo pi = pm.getPackageInfo(packagename, 0);
			this.Version = pi.versionCode;
			this.VersionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		try {
			pm.getApplicationInfo(packagename, 0);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// The same helper is kept for getSqliteHelper and passed to the download-image manager.
		SqliteHelper sh = new SqliteHelper(this, "DownloadImage");
		SqliteHelper = sh;
		downImgManager = new DownloadImgSqlManager(sh);
		// Runs before the plugin loop and the service start so that whatever it adds is included
		// in both.
		this.OnInit();
		for (IAppPulgin plugin : Plugins)
			plugin.Register(this);

		if (getAlwaysOnServices() != null && getAlwaysOnServices().size() > 0) {
			for (Class service : getAlwaysOnServices()) {
				Intent startedIntent = new Intent(this, service);
				startService(startedIntent);
			}
			// The receiver is registered only when at least one service was added, and it listens
			// for boot-completed and time-tick broadcasts.
			final AlwaysOnReceiver receiver = new AlwaysOnReceiver();
			final IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_BOOT_COMPLETED);
			filter.addAction(Intent.ACTION_TIME_TICK);
			registerReceiver(receiver, filter);
		}

	}

	/**
	 * With external storage mounted, returns the app-specific external directory for type.
	 * Otherwise it returns the internal files directory, or a subfolder of it created on demand;
	 * for example, type "cache" gives <filesDir>/cache.
	 */
	public File getFolder(String type) {
		File mediaStorageDir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			mediaStorageDir = this.getExternalFilesDir(type);
		} else {
			if (type == null || type == "") {
				mediaStorageDir = getFilesDir();
			} else {
				mediaStorageDir = new File(getFilesDir().getAbsolutePath()
						+ "/" + type);
				if (!mediaStorageDir.exists())
					mediaStorageDir.mkdirs();
			}
		}
		return mediaStorageDir;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	public abstract void OnInit();

	/**
	 * Duplicate classes are ignored, so each service is started once by onCreate.
	 */
	public void addAlwaysOnServices(Class service) {
		if (!AlwaysOnServices.contains(service))
			AlwaysOnServices.add(service);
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

	public void addPlugin(IAppPulgin plugin) {
		this.Plugins.add(plugin);
	}

	public SqliteHelper getSqliteHelper() {
		return SqliteHelper;
	}

	private SqliteHelper SqliteHelper;

	/**
	 * Returns null when the key has never been stored.
	 */
	public String getStringSetting(String key){
		SharedPreferences sp = this.getSharedPreferences("TXSETTING",
				Context.MODE_PRIVATE);
		return sp.getString(key, null);
	}
	
	public void setStringSetting(String key,String value){
		SharedPreferences sp = this.getSharedPreferences("TXSETTING",
				Context.MODE_PRIVATE);
		
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(key, value);
		// commit writes synchronously before returning.
		edit.commit();
	}
	
	public int getNumber(String key){
		SharedPreferences sp = this.getSharedPreferences("TXSETTING",
				Context.MODE_PRIVATE);
		// Returns 0 when the key is absent.
		return sp.getInt(key, 0);
	}
	
	public void setNumber(String key,int value){
		SharedPreferences sp = this.getSharedPreferences("TXSETTING",
				Context.MODE_PRIVATE);
		
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(key, value);
		edit.commit();
	}
	
	private List<Class> AlwaysOnServices = new ArrayList<Class>();
	private List<IAppPulgin> Plugins = new ArrayList<IAppPulgin>();
	private int Version = 0;
	private String VersionName = "";
	public long Downloadid;

	private DownloadImgSqlManager downImgManager;
	
	/**
	 * Builds a manager on first use if onCreate has not yet created one.
	 */
	public DownloadImgSqlManager getDownImgManager() {
		if(downImgManager==null){
			SqliteHelper sh = new SqliteHelper(this, "DownloadImage");
			downImgManager = new DownloadImgSqlManager(sh);
		}
		return downImgManager;
	}

	
	
}
