/*
 * Reacts to a finished system download and starts the package installer for it. It looks up the
 * download by the id in the broadcast and reads its status, URI and title. It acts only when the
 * title equals the app title from ApplicationHelper, which UpdaterManager sets as the request
 * title. A successful download's local file URI is converted to a file path. That path is then
 * opened with an install intent, and any other status is only logged.
 */
package com.tx.ibusiness.core;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class InstallRecevier extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("InstallRecevier", "onReceive");
		// If the intent carries no download id, -1 is used as the id filter.
		long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downId);
		Cursor c = downloadManager.query(query);
		Log.d("InstallRecevier", "downId" + downId);

		// The cursor holds at most the one row for the id; with no row, only "NO" is logged.
		if (c.moveToFirst()) {
			int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
			// 获取下载任务的描述,目录名例如：folder
			String DESCRIPTION = c.getString(c.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
			// 获取下载任务的描述,文件下载地址
			String URI = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));
			// 获取下载任务的描述,文件名称:pic.jpg
			String TITLE = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
			ApplicationHelper appHelper = new ApplicationHelper(context);
			String apptitle = appHelper.getApptitle();
			// Downloads with any other title, including ones started by other apps, are skipped,
			// and the cursor is still closed at the end.
			if (!StringUtil.isEmpty(TITLE) && TITLE.equals(apptitle)) {
				if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {
					String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					Log.d("DESCRIPTION", DESCRIPTION);
					Log.d("URI", URI);
					Log.d("TITLE", TITLE);
					Log.d("OK", "OK");
					// The local URI is parsed, reduced to its path, and rebuilt as a file URI for
					// the installer.
					Uri _uri = Uri.parse(filename);
					String _path = _uri.getPath();
					File file = new File(_path);
					Uri uri = Uri.fromFile(file);
					Intent Installintent = new Intent();
					Installintent.setAction(Intent.ACTION_VIEW);
					// This flag is needed because the activity is started from a receiver context
					// rather than from an activity.
					Installintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Installintent.setDataAndType(uri, "application/vnd.android.package-archive");
					context.startActivity(Installintent);
				} else {
					Log.d("InstallRecevier", "STATUS" + c.getInt(columnIndex));
				}
			}
		} else {
			Log.d("NO", "NO");
		}
		// The cursor is closed on every path through the method.
		c.close();
	}
}
