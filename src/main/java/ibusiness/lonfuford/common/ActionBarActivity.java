/*
 * Serves as the abstract base for screens that share an action bar: onCreate sets the
 * activity_actionbar frame, and the overridden setContentView then inflates each subclass layout
 * into its t3content container. On API 19 and above it tints the system bars. It records receivers
 * registered through it and unregisters them in onDestroy, and it finishes when the app broadcasts
 * Reg.CloseThisActivity. QueryPower maps the network type onto the abstract callbacks.
 */
package ibusiness.lonfuford.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ibusiness.lonfuford.R;

import java.util.ArrayList;
import java.util.List;

import t3.common.Utils;
import t3.systembartint.SystemBarTintManager;

public abstract class ActionBarActivity extends Activity {
	/**
	 * Created in onCreate, so subclasses may use it only after calling super.onCreate.
	 */
	public t3.common.ActivityUtil Util;
	private boolean isFouse = true;// 记录是否有焦点
	private List<BroadcastReceiver> broadcastReceivers;
	private final String CLOSEACTION = "Reg.CloseThisActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util = new t3.common.ActivityUtil(this);
		// The list must exist before regClose, because the close receiver is registered through
		// the overrides that add to it.
		broadcastReceivers = new ArrayList<BroadcastReceiver>();
		regClose();
		
		// The frame is set through super before any subclass call to setContentView, since the
		// override looks up R.id.t3content inside it.
		super.setContentView(R.layout.activity_actionbar);
		setSystemBarStyle();
	}
	/**
	 * 设置系统统一状态栏
	 */
	private void setSystemBarStyle(){
		if (Build.VERSION.SDK_INT >= 19) {
	         setTranslucentStatus(true);
	         SystemBarTintManager tintManager = new SystemBarTintManager(this);
		     tintManager.setStatusBarTintEnabled(true);
		     tintManager.setNavigationBarTintEnabled(true);
		     tintManager.setTintColor(getResources().getColor(R.color.systembar_bg_index));
		     tintManager.setNavigationBarTintResource(R.color.systembar_bg_index);
		     // Translucent status lets content draw under the status bar, so the content view is
		     // padded down by its height.
		     View  view = getWindow().getDecorView().findViewById(android.R.id.content);
		     view.setPadding(0, Utils.getStatusBarHeight(getApplicationContext()), 0, 0);
		}
			
	}
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
	    Window win = getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	    if (on) {
	        winParams.flags |= bits;
	    } else {

	        winParams.flags &= ~bits;
	    }
	    win.setAttributes(winParams);
	}
    
	// 窗口焦点改变 onWindowFocusChanged()
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (isFouse) {
			isFouse = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * 简化布局方式，将根布局的填充权交给Activity,只需将listview,scrollview等布局编写到xml中即可，具体填充和传递方式，直接使用convertView即可
	 * 
	 * @param layoutResID
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null root drops the layout's own root parameters, so MATCH_PARENT is
		// set here. removeAllViews makes a second call replace the first layout rather than stack
		// under it.
		View convertView = LayoutInflater.from(this).inflate(layoutResID, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		convertView.setLayoutParams(params);
		((LinearLayout) findViewById(R.id.t3content)).removeAllViews();
		((LinearLayout) findViewById(R.id.t3content)).addView(convertView);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {	
		case KeyEvent.KEYCODE_BACK:
			try {
				// Back goes through the overridden finish so the slide transition plays; the event
				// still reaches super.
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// From Android 13 a runtime receiver must say whether it is exported: this app's broadcasts only.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			return registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		// The API 33 branch above records the receiver in the three-argument override instead, so
		// each receiver enters the list once and null is never recorded.
		try {
			if (receiver != null) {
				broadcastReceivers.add(receiver);
			}
		} catch (Exception e) {
			e.getMessage();
		}
		// Below it, only a sender holding the app's signature permission (the app itself) reaches it.
		return super.registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
	}

	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
		if (receiver != null)
			broadcastReceivers.add(receiver);
		return super.registerReceiver(receiver, filter, flags);
	}

	@Override
	protected void onDestroy() {
		if (broadcastReceivers != null) {
			for (BroadcastReceiver reg : broadcastReceivers) {
				try {
					// Failures are swallowed per receiver, so one that is already unregistered
					// does not stop the rest.
					unregisterReceiver(reg);
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}
		Util.releaseWaiting();
		super.onDestroy();
	}

	/**
	 * These getters search on every call and return null when the current layout lacks that id.
	 */
	public RelativeLayout Get_back() {
		return (RelativeLayout) findViewById(R.id.back);
	}

	public ImageView Get_back_img() {
		return (ImageView) findViewById(R.id.back_img);
	}

	public RelativeLayout Get_actionbar_right() {
		return (RelativeLayout) findViewById(R.id.actionbar_right);
	}

	
	public TextView Get_actionbar_text() {
		return (TextView) findViewById(R.id.actionbar_text);
	}
	
	public RelativeLayout Get_t3bar() {
		return (RelativeLayout) findViewById(R.id.t3bar);
	}

	

	/**
	 * 隐藏t3bar
	 */
	public void InvisibleT3Bar() {
		Get_t3bar().setVisibility(View.GONE);
	}
	
	/**
	 * 退出界面
	 */
	public void BackVisible() {
		Get_back_img().setImageResource(R.drawable.actionbar_back);
		Get_back().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 设置logo
	 */
	public void LogoVisible() {
		// No click listener is set here, so the logo slot does nothing unless BackVisible has set
		// one.
		Get_actionbar_text_Rel().setVisibility(View.GONE);
		Get_back_img().setImageResource(R.drawable.actionbar_logo);
	}
	
	private RelativeLayout Get_actionbar_text_Rel() {
		return (RelativeLayout) findViewById(R.id.actionbar_text_Rel);
	}

	public void SetActionBarTitle(String txt) {
		Get_actionbar_text().setText(txt);
	}

	/**
	 * 更多操作
	 */
	public void AboutMore() {
		Get_actionbar_right().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GetMore();
			}
		});
	}

	public void InvisibleRight() {
		Get_actionbar_right().setVisibility(View.GONE);
	}

	/**
	 * 判断当前是否有网络
	 * 当没有网络时，调用此类功能
	 */
	public void QueryPower() {
		try {
			// -1 means no network, 0 mobile and 1 Wi-Fi. Any other value calls nothing, and the
			// catch also swallows exceptions from the callbacks.
			int netType = NetBrowse.isNetType(this);
			if(netType == -1){
				NoInternet();
			}else if(netType == 0){
				IsMobileNet();
			}else if(netType ==1){
				IsWifiNet();
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

	public void NoWifi() {
		// Needs a view with id btn_click in the current layout.
		findViewById(R.id.btn_click).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openWifi();
				finish();
			}
		});
	}
	
	
	
	/**
	 * 打开手机设置
	 */
	public void openWifi() {
		// Above API 10 the general settings screen opens, otherwise the wireless settings.
		if (Build.VERSION.SDK_INT > 10) {
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		} else {
			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
	}
    
	public abstract void IsMobileNet();// 使用移动设备访问网络
	public abstract void NoInternet();// 无网络可以访问
	public abstract void IsWifiNet();// 使用WaiFi访问网络
	
	public abstract void GetMore();// 更多操作

	/**
	 * 注册关闭时接收广播
	 */
	private void regClose() {
		IntentFilter registrationFilter = new IntentFilter();
		registrationFilter.addAction(CLOSEACTION);
		registerReceiver(mReceiverClose, registrationFilter);
	}
	/**
	 * 关闭时接收广播
	 */
	private BroadcastReceiver mReceiverClose = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(CLOSEACTION)) {
				finish();
			}
		}
	};
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_up_in,
				R.anim.slide_down_out);
	}
	
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_up_in,
				R.anim.push_up_out);
	}
}
