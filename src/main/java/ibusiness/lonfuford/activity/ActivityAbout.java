/*
 * Shows the app version and logo, checks the server for a newer release and offers to download it.
 * onCreate calls QueryPower, and each network-state callback runs init. init sets the layout,
 * cancels the notification posted under the app_name id, registers the receiver for the version
 * response's complete and error actions, sends the request and creates the dialog. On a successful
 * reply with a newer version, the receiver shows a version line that reopens the update dialog,
 * and also opens that dialog at once. YesClick then starts and binds DownloadService with the
 * download details.
 */
package ibusiness.lonfuford.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apk.update.ActivityUtil;
import com.apk.update.DownloadService;
import com.tx.ibusiness.net.OpResultCode;

import ibusiness.lonfuford.R;
import ibusiness.lonfuford.common.BaseActivity;
import ibusiness.lonfuford.widget.MessageAlertDialog;

import java.util.Date;

import t3.common.ApplicationHelper;
import t3.common.BitmapUtil;
import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.StringUtil;
import t3.common.TxException;
import t3.imgwidget.NetImageContainerView;
import t3.imgwidget.ViewHelper;
import t3.model.S4ProjectSetting;
import t3.net.GetSoftVersionReqeust;
import t3.net.GetSoftVersionResponse;
import t3.net.NetServiceCenter;

public class ActivityAbout extends BaseActivity implements MessageAlertDialog.MessageClick {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is not set here; it is set in init, which only the three network-state
		// callbacks below call.
		QueryPower();
	}

	private void init() {
		setContentView(R.layout.activity_about);
		logo();
		
		TextView textViewVersion = (TextView) findViewById(R.id.textViewVersion);
		ApplicationHelper helper = new ApplicationHelper(this);
		String version = helper.getVersionName();
		textViewVersion.setText("V " + version);

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The id passed is R.string.app_name, so this cancels only a notification posted under
		// that same id.
		mNotificationManager.cancel(R.string.app_name);// 消除通知
		IntentFilter filter = new IntentFilter();
		filter.addAction(Util.getCompletAction(GetSoftVersionResponse.class));
		filter.addAction(Util.getErrorAction(GetSoftVersionResponse.class));
		// The receiver is registered before the request is sent, so the reply's broadcast has a
		// listener when it arrives.
		registerReceiver(receiver, filter);

		GetSoftVersionReqeust request = Util.getRequest(GetSoftVersionReqeust.class);
		NetServiceCenter.GetSoftVersionReqeust(this, request, null);
		
		// The receiver and the version line's click handler both use this dialog, and this
		// activity takes its Yes and No callbacks.
		dialog = new MessageAlertDialog(this);
		dialog.set_temp(this);
		
	}
	
	private void logo(){
		S4ProjectSetting setting = Util.getDao().QueryS4ProjectSetting();
		// An empty Logo shows only the built-in image. Otherwise the network image and text are
		// shown, sized and loaded.
		if(StringUtil.isEmpty(setting.Logo)){
			Get_imageView1().setVisibility(View.VISIBLE);
			Get_NetImageView().setVisibility(View.GONE);
			Get_Text().setVisibility(View.GONE);
		} else {
			Bitmap bitmap = BitmapUtil.ReadBitmapById(this, R.drawable.about_version);
			
			double winWidth = ViewHelper.getWindowWidth(this);
			double needWidth = bitmap.getWidth();
			// The bitmap width is scaled by window width over the screen_width_px design width.
			// For example, a 720 design width, a 1080 px window and a 300 px bitmap give 1.5 × 300
			// = 450 px.
			double scale = winWidth / Integer.parseInt(getString(R.string.screen_width_px));
			double imageWidth = needWidth * scale;

			Get_imageView1().setVisibility(View.GONE);
			Get_NetImageView().setVisibility(View.VISIBLE);
			Get_Text().setVisibility(View.VISIBLE);
			Get_NetImageView().setImageWidth((int)imageWidth);
			Get_NetImageView().setUrl(setting.Logo);
			Get_NetImageView().load();
		}
	}
	
	private ImageView Get_imageView1(){
		return (ImageView) findViewById(R.id.imageView1);
	}
	private NetImageContainerView Get_NetImageView(){
		return (NetImageContainerView) findViewById(R.id.NetImageView);
	}
	private TextView Get_Text(){
		return (TextView)findViewById(R.id.text);
	}

	/**
	 * Holds the last reply, even a failed one, because it is assigned before any check; YesClick
	 * checks its status again.
	 */
	private GetSoftVersionResponse mData;
	GenericRemoteBroadcastReceiver<GetSoftVersionResponse> receiver = new GenericRemoteBroadcastReceiver<GetSoftVersionResponse>() {
		@Override
		public void onComplet(final GetSoftVersionResponse data) {
			try {
				mData = data;
				// Stops on a missing reply, a non-success status or an empty version number,
				// leaving the view unchanged.
				if (data == null || data.StatusCode != OpResultCode.SUCCESS || StringUtil.isEmpty(data.VersionNo))
					return;

				ApplicationHelper helper = new ApplicationHelper(ActivityAbout.this);
				// Nothing is shown unless isNewerVersion accepts the server's version number.
				if (!helper.isNewerVersion(data.VersionNo)) {
					return;
				} else {
					// 显示版本更新信息
					TextView textViewText = (TextView) findViewById(R.id.textViewText);
					textViewText.setText("最新版本 V " + data.VersionNo + "，点击查看");

					// The response is stored as the tag, so the later tap rebuilds the dialog from
					// that same data.
					findViewById(R.id.textVerionBtn).setTag(data);

					findViewById(R.id.textVerionBtn).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							GetSoftVersionResponse data = (GetSoftVersionResponse) v.getTag();
							dialog.setTitle(Util.getApplicationHelper().getApptitle() + "V" + data.VersionNo + "更新");
							String content;
							if (StringUtil.isEmpty(data.FunctionDescription)) {
								content = "无更新内容";
							} else {
								content = data.FunctionDescription;
							}
							dialog.setContent("更新内容：\r\n" + content);
							dialog.setLookText("更新");
							dialog.setCancelText("取消");
							dialog.PromptInternet();
						}
					});

					// Same setup as the click handler, run once now so the prompt appears as soon
					// as a newer version is found.
					dialog.setTitle(Util.getApplicationHelper().getApptitle() + "V" + data.VersionNo + "更新");
					String content;
					if (StringUtil.isEmpty(data.FunctionDescription)) {
						content = "无更新内容";
					} else {
						content = data.FunctionDescription;
					}
					dialog.setContent("更新内容：\r\n" + content);
					dialog.setLookText("更新");
					dialog.setCancelText("取消");
					dialog.PromptInternet();
				}

			} catch (Exception e) {
				// Any failure while updating views is printed and swallowed, which leaves the
				// screen without the update line.
				e.printStackTrace();
			}
		}



		@Override
		public void onError(TxException error) {
			Log.d("serverversion", "error");
		}
	};
	
	@Override
	public void NoInternet() {
		init();
	}

	@Override
	public void IsMobileNet() {
		init();
	}

	@Override
	public void IsWifiNet() {
		init();
	}
	
	private MessageAlertDialog dialog;
	@Override
	public void YesClick(){
		//服务器返回更新
		if(mData != null && mData.StatusCode == OpResultCode.SUCCESS){
			ActivityUtil.setActivity(ActivityAbout.this);
			Intent it = new Intent(ActivityAbout.this, DownloadService.class);
			it.putExtra("Icon", R.drawable.logo);
			it.putExtra("ApkUrl", mData.DownloadUrl);
			// The file name joins the version and the current time in milliseconds, so repeated
			// downloads get distinct names.
			it.putExtra("ApkName", "CarDealer_V_" + mData.VersionNo + "_"+new Date().getTime()+".apk");
			it.putExtra("Layout", R.layout.download_notification_layout);
			it.putExtra("Text", R.id.text_name);
			it.putExtra("AppName", this.getString(R.string.app_name));
			it.putExtra("Tv_progress", R.id.tv_progress);
			it.putExtra("Progressbar", R.id.progressbar);
			startService(it);
			// 绑定到服务
			bindService(it, DownloadService.conn, Context.BIND_AUTO_CREATE);
		}
	}
	
	@Override
	public void NoClick() {

	}
}
