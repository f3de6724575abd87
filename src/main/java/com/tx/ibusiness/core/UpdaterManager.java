/*
 * Queues a system download of an APK from a given URL and leaves installing it to InstallRecevier.
 * The request title is the app title from ApplicationHelper, the value the receiver compares
 * against to recognise this download. Mobile and Wi-Fi networks are both allowed. The file goes
 * into the app's external Downloads directory. Nothing is queued when external storage is not
 * mounted, and the user is told by a toast.
 */
package com.tx.ibusiness.core;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.util.Date;

public class UpdaterManager {

	private Context context;
	private String VersionUrl;
	private String Version;

	/**
	 * versionUrl must parse as a download URI; version is only used in the saved file name.
	 */
	public UpdaterManager(Context context, String versionUrl, String version) {
		this.context = context;
		this.VersionUrl = versionUrl;
		this.Version = version;
	}

	public void Download() {
		Log.d("down", "Download");
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(VersionUrl);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// 允许在移动网络和wifi的方式下载
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		// 设置通知栏
		ApplicationHelper appHelper = new ApplicationHelper(context);
		// Changing this title breaks the match InstallRecevier needs before it installs.
		request.setTitle(appHelper.getApptitle());
		// 设置文件类型
		request.setMimeType("application/vnd.android.package-archive");

		// 存到sd卡
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// For version "2.1" the name becomes contoso_V_2.1_ plus the current epoch
			// milliseconds plus .apk, so repeated downloads never overwrite each other.
			request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "contoso_V_" + Version + "_" + new Date().getTime() + ".apk");
			// The returned id is not kept; the receiver reads it from the completion broadcast
			// instead.
			downloadManager.enqueue(request);
			Toast.makeText(context, "正在下载中", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "未检测到SD卡，无法运行自动更新程序", Toast.LENGTH_LONG).show();
		}
	}
}
