package com.apk.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the APK updater library's DownloadService, started and bound (through conn) with
 * the extras ApkUrl, ApkName, Icon, AppName and the notification's Layout with its Text,
 * Tv_progress and Progressbar view ids. It downloads ApkUrl into the app's download folder as
 * ApkName, showing the progress in that notification, then opens the installer on the file from
 * the screen given to ActivityUtil.
 */
public class DownloadService extends Service {
	private static final int NOTIFICATION_ID = 1;

	public static ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		new Thread() {
			@Override
			public void run() {
				download(intent);
				stopSelf();
			}
		}.start();
		return START_NOT_STICKY;
	}

	private void download(Intent intent) {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		RemoteViews views = new RemoteViews(getPackageName(), intent.getIntExtra("Layout", 0));
		views.setTextViewText(intent.getIntExtra("Text", 0), intent.getStringExtra("AppName"));
		Notification n = new Notification(intent.getIntExtra("Icon", 0), intent.getStringExtra("AppName"),
				System.currentTimeMillis());
		n.flags |= Notification.FLAG_ONGOING_EVENT;
		n.contentView = views;
		File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), intent.getStringExtra("ApkName"));
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(intent.getStringExtra("ApkUrl")).openConnection();
			long length = connection.getContentLength();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
				byte[] buffer = new byte[8192];
				long done = 0;
				int shown = -1;
				for (int read; (read = in.read(buffer)) > 0;) {
					out.write(buffer, 0, read);
					done += read;
					int percent = length > 0 ? (int) (done * 100 / length) : 0;
					if (percent != shown) {
						shown = percent;
						views.setTextViewText(intent.getIntExtra("Tv_progress", 0), percent + "%");
						views.setProgressBar(intent.getIntExtra("Progressbar", 0), 100, percent, false);
						nm.notify(NOTIFICATION_ID, n);
					}
				}
			}
			nm.cancel(NOTIFICATION_ID);
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			ActivityUtil.activity.startActivity(install);
		} catch (IOException e) {
			e.printStackTrace();
			nm.cancel(NOTIFICATION_ID);
		}
	}
}
