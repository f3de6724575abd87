/*
 * Screens built on it follow one order: onCreate sets up Util and the action-bar home button, then
 * the receiver list and the close receiver, and the subclass then calls QueryPower, which runs one
 * network callback and pads the content for the system bar. The two registerReceiver overrides
 * record each receiver that onDestroy unregisters. finish and startActivity add the slide
 * animations to every transition. JudgeLoginPop and setJudgeLogin share _temp, so the handler must
 * be set before the login button is tapped.
 */
package ibusiness.lonfuford.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.MenuItem;

import ibusiness.lonfuford.R;

import java.util.ArrayList;
import java.util.List;

import t3.common.BitmapUtil;
import t3.common.StringUtil;
import t3.common.Utils;
import t3.imgwidget.ViewHelper;
import t3.model.Userinfo;
import t3.systembartint.SystemBarTintManager;

/**
 * Base of the app's single-screen activities: the "barTitle" title, back on home, the network
 * callbacks, the login prompt, and every receiver registered through it released in onDestroy.
 * It finishes on a Reg.CloseThisActivity broadcast.
 */
@SuppressLint("InlinedApi")
public abstract class BaseActivity extends SherlockActivity {
	/**
	 * Created in onCreate; onDestroy and JudgeLoginPop use it without a null check, so they assume
	 * onCreate has run.
	 */
	protected t3.common.ActivityUtil Util;
	/**
	 * Null until onCreate creates it; the register overrides skip recording while it is null.
	 */
	private List<BroadcastReceiver> broadcastReceivers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Util = new t3.common.ActivityUtil(this);
		// Skipped when the theme gives no action bar.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			if (getIntent().hasExtra("barTitle"))
				getSupportActionBar().setTitle(getIntent().getStringExtra("barTitle"));
			try {
				// The home area is resized to the back icon's width plus a margin; any lookup or
				// cast failure is caught and leaves the default home view.
				Bitmap bm = BitmapUtil.ReadBitmapById(this, R.drawable.actionbar_back);
				int needWidth = bm.getWidth();
				// Below Honeycomb ActionBarSherlock draws its own bar, so the home view is found
				// through abs__home; otherwise it is found through android.R.id.home.
				if (Util.isLowerHoneycomb()) {
					ActionBarView.HomeView v = (ActionBarView.HomeView) findViewById(R.id.abs__home).getParent();
					ActionBar.LayoutParams paramsx = new ActionBar.LayoutParams(ViewHelper.px2dip(this, 10) + needWidth, ActionBar.LayoutParams.MATCH_PARENT);
					v.setLayoutParams(paramsx);
					v.removeViewAt(1);
					v.getChildAt(0).setPadding(ViewHelper.px2dip(this, 16), 0, 0, 0);
				} else {
					FrameLayout v = (FrameLayout) findViewById(android.R.id.home).getParent();
					LinearLayout.LayoutParams paramsx = new LinearLayout.LayoutParams(ViewHelper.px2dip(this, 10) + needWidth, LinearLayout.LayoutParams.MATCH_PARENT);
					v.setLayoutParams(paramsx);
					v.removeViewAt(1);
					v.getChildAt(0).setPadding(ViewHelper.px2dip(this, 16), 0, 0, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		broadcastReceivers = new ArrayList<BroadcastReceiver>();
		// regClose needs broadcastReceivers to exist, which is why the list is created first.
		regClose();
	}

	/**
	 * The top padding is the status bar height plus size action bar heights.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setSystemBarStyle(int size) {
		// Below KitKat nothing changes, since the status bar cannot be translucent there. Example:
		// a 24 px status bar, a 48 px action bar and size 1 give a top padding of 72.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setNavigationBarTintEnabled(true);
			tintManager.setTintColor(getResources().getColor(R.color.systembar_bg));
			tintManager.setNavigationBarTintResource(R.color.systembar_bg);
			// With a translucent status bar the content would slide under the bars, so it is
			// pushed down; size 0 pads for the status bar only.
			View v = this.getWindow().getDecorView().findViewById(android.R.id.content);
			v.setPadding(0, Utils.getStatusBarHeight(getApplicationContext()) + (Utils.getActionBarHeight(getApplicationContext()) * size), 0, 0);
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Sets or clears only this flag and keeps the window's other flags.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item is reported as handled, not only home.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back goes through the overridden finish, so it gets the slide animation; super
				// still receives the key afterwards.
				this.finish();
				break;
			case KeyEvent.KEYCODE_HOME:
				// Home only dismisses the waiting indicator; the guard is there because Util is
				// set in onCreate.
				if (Util != null) Util.releaseWaiting();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (broadcastReceivers != null) {
			for (BroadcastReceiver item : broadcastReceivers) {
				// Each unregister is caught on its own, so one failure, such as a receiver that is
				// no longer registered, does not stop the rest.
				try {
					unregisterReceiver(item);
				} catch (Exception e) {
					e.getMessage();
				}
			}
		}
		// Clears any waiting indicator still showing for a request in flight.
		Util.releaseWaiting();
		super.onDestroy();
	}

	/**
	 * From Android 13 a runtime receiver must say whether it is exported: this app's broadcasts
	 * only, as the widgets register theirs.
	 */
	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// On Android 13 and up this delegates to the three-argument override, which records the
		// receiver, so it is not added twice.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			return registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		if (receiver != null && broadcastReceivers != null)
			broadcastReceivers.add(receiver);
		// Below it, only a sender holding the app's signature permission (the app itself) reaches it.
		return super.registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
	}

	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
		if (receiver != null && broadcastReceivers != null)
			broadcastReceivers.add(receiver);
		return super.registerReceiver(receiver, filter, flags);
	}

	/**
	 * QueryPower calls one of these three for the current network; subclasses set their layout in
	 * them.
	 */
	public abstract void IsWifiNet();

	public abstract void IsMobileNet();

	public abstract void NoInternet();

	/**
	 * -1: no network, 0: mobile, 1: wifi
	 */
	public void QueryPower() {
		try {
			// A netType other than -1, 0 or 1 runs no callback and adds no padding; exceptions,
			// including any thrown by the subclass callbacks, are swallowed.
			int netType = NetBrowse.isNetType(this);
			if (netType == -1) {
				NoInternet();
				// Offline screens pad only for the status bar; online ones also pad for one action
				// bar.
				setSystemBarStyle(0);
			} else if (netType == 0) {
				IsMobileNet();
				setSystemBarStyle(1);
			} else if (netType == 1) {
				IsWifiNet();
				setSystemBarStyle(1);
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * The layout must contain R.id.btn_click. A click opens settings and finishes.
	 */
	public void NoWifi() {
		findViewById(R.id.btn_click).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWifi();
				// The screen finishes right away, so it does not check the network again on return
				// from the settings.
				finish();
			}
		});
	}

	public void openWifi() {
		// API levels above 10 open the general settings page, and older ones open the wireless
		// settings page.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			startActivity(new Intent(Settings.ACTION_SETTINGS));
		} else {
			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		}
	}

	/**
	 * 关闭Activity的广播接收器
	 */
	private final String CLOSEACTION = "Reg.CloseThisActivity";

	/**
	 * Each instance holds its own receiver, so one broadcast finishes every open screen built on
	 * this class.
	 */
	private BroadcastReceiver mReceiverClose = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(CLOSEACTION))
				finish();
		}
	};

	private void regClose() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(CLOSEACTION);
		// Goes through the override, so the receiver is recorded for onDestroy, and on Android 13
		// and up it is registered as not exported.
		this.registerReceiver(mReceiverClose, filter);
	}

	/**
	 * 没有登录时，提示用户登录。The layout's judgeLogin must sit in a RelativeLayout.
	 * @param isTop true在顶部 false在底部
	 */
	public void JudgeLoginPop(boolean isTop, String text, String btnTxt) {
		LinearLayout judgeLogin = (LinearLayout) findViewById(R.id.judgeLogin);
		// Screens without a judgeLogin view are left unchanged.
		if (judgeLogin != null) {
			Userinfo userinfo = Util.getDao().getUserinfo();
			// A null or empty session key counts as logged out; otherwise the container is hidden.
			if (StringUtil.isEmpty(userinfo.SessionKey)) {
				RelativeLayout mFloatLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_login_prompt, null);
				TextView txt = (TextView) mFloatLayout.findViewById(R.id.txt);
				txt.setText(text);
				TextView setting_txt = (TextView) mFloatLayout.findViewById(R.id.setting_txt);
				setting_txt.setText(btnTxt);
				// Full width, pinned to the left, and to the top or bottom edge according to
				// isTop.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
						(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				if (isTop)
					params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				else
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				judgeLogin.setLayoutParams(params);
				// Each call made while logged out adds another prompt to the container.
				judgeLogin.addView(mFloatLayout);
				judgeLogin.setVisibility(View.VISIBLE);
				mFloatLayout.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap does nothing until setJudgeLogin has supplied a handler.
						if (_temp != null)
							_temp.JudgeLoginYes();
					}
				});
			} else
				judgeLogin.setVisibility(View.GONE);
		}
	}

	/**
	 * The screen's login handler; each setJudgeLogin call replaces it.
	 */
	private JudgeLoginFace _temp;

	public interface JudgeLoginFace {
		public void JudgeLoginYes();
	}

	public void setJudgeLogin(JudgeLoginFace temp) {
		_temp = temp;
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish, including back and home, slides the screen down.
		overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every start made from these screens, including from subclasses, pushes the new screen
		// up.
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}
}
