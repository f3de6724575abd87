/*
 * Base for the app's car-related Sherlock fragment screens. onCreate enables up-navigation,
 * applies an optional "barTitle" extra and shrinks the home area around the back icon. It then
 * builds the receiver and timer lists and registers a close receiver. Receivers registered after
 * onCreate are tracked so onDestroy can unregister them alongside cancelling tracked timers.
 * QueryPower reports the connection type through three abstract hooks, records isHaveNet and is
 * the only caller of the private system-bar padding.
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
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.MenuItem;

import ibusiness.lonfuford.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import t3.common.BitmapUtil;
import t3.common.StringUtil;
import t3.common.Utils;
import t3.imgwidget.ViewHelper;
import t3.model.Userinfo;
import t3.systembartint.SystemBarTintManager;

@SuppressLint("InlinedApi")
public abstract class BaseFragmentCarActivity extends SherlockFragmentActivity {
  /**
   * Created in onCreate and used unchecked by onDestroy and JudgeLoginPop, so those must not run
   * earlier.
   */
  protected t3.common.ActivityUtil Util;
  /**
   * Null until onCreate; receivers registered before that are not tracked and survive onDestroy's
   * cleanup.
   */
  public List<BroadcastReceiver> broadcastReceivers;
  /**
   * Never filled here; whatever is added is cancelled when the screen is destroyed.
   */
  public List<Timer> timers;
  /**
   * Updated by QueryPower after the hook call, so a hook sees the value from the previous query.
   */
  public boolean isHaveNet = false;

  public BaseFragmentCarActivity() {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Util = new t3.common.ActivityUtil(this);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      if (getIntent().hasExtra("barTitle"))
        getSupportActionBar().setTitle(getIntent().getStringExtra("barTitle"));
      Bitmap bm;
      // A missing home view or a wrong parent type lands in this catch, which prints the error and
      // abandons the rest of the home-area changes.
      try {
        bm = BitmapUtil.ReadBitmapById(this, R.drawable.actionbar_back);
        // Width becomes px2dip(this, 10) plus the back bitmap's pixel width.
        int needWidth = bm.getWidth();
        // Pre-Honeycomb, Sherlock's HomeView found via abs__home is resized; otherwise it is the
        // FrameLayout holding android.R.id.home. Either way, child 1 is removed and child 0 gets
        // px2dip(this, 16) of left padding.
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
    // Created before regClose because below Android 13 a failed add is swallowed, which would
    // leave the close receiver untracked and never unregistered.
    broadcastReceivers = new ArrayList<BroadcastReceiver>();
    timers = new ArrayList<Timer>();
    regClose();
  }


  /**
   * Top padding equals the status bar height plus size action bar heights: size 0 clears just the
   * status bar, size 1 adds one bar. It has no effect below KitKat.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  private void setSystemBarStyle(int size) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      setTranslucentStatus(true);
      SystemBarTintManager tintManager = new SystemBarTintManager(this);
      tintManager.setStatusBarTintEnabled(true);
      tintManager.setNavigationBarTintEnabled(true);
      tintManager.setTintColor(getResources().getColor(R.color.systembar_bg));
      tintManager.setNavigationBarTintResource(R.color.systembar_bg);
      View v = this.getWindow().getDecorView().findViewById(android.R.id.content);
      v.setPadding(0, Utils.getStatusBarHeight(getApplicationContext()) + (Utils.getActionBarHeight(getApplicationContext()) * size), 0, 0);
    }
  }




  /**
   * Only the translucent-status bit is touched; the params are set back on the window to take
   * effect.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  private void setTranslucentStatus(boolean on) {
    Window win = getWindow();
    WindowManager.LayoutParams winParams = win.getAttributes();
    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    if (on) {
      winParams.flags |= bits;
    }
    else {
      winParams.flags &= ~bits;
    }
    win.setAttributes(winParams);
  }


  /**
   * Assumes a support action bar is present.
   */
  public void setActionBarTitle(String title) {
    getSupportActionBar().setTitle(title);
  }

  /**
   * Up finishes the screen, and the method returns true for every item.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    return true;
  }


  /**
   * Back closes the screen here and still reaches the superclass; Home releases Util's waiting
   * state when Util has been created.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        this.finish();
        break;
      case KeyEvent.KEYCODE_HOME:
        if (Util != null) Util.releaseWaiting();
        break;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Exceptions from unregistering or cancelling are swallowed one at a time so cleanup continues
   * through both lists.
   */
  @Override
  public void onDestroy() {

    if (broadcastReceivers != null) {
      for (BroadcastReceiver item : broadcastReceivers) {
        try {
          unregisterReceiver(item);
        } catch (Exception e) {
          e.getMessage();
        }
      }
    }

    if (timers != null)
      for (Timer item : timers) {
        try {
          item.cancel();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    Util.releaseWaiting();
    super.onDestroy();
  }


  /**
   * Tracking happens here below Android 13 and in the flag overload from 13 on, never twice for
   * one call.
   */
  @Override
  public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
    // From Android 13 a runtime receiver must say whether it is exported: this app's only.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
      return registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    if (receiver != null)
      try {
        broadcastReceivers.add(receiver);
      } catch (Exception e) {
        e.getMessage();
      }

    // Below it, only a sender holding the app's signature permission (the app itself) reaches it.
    return super.registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
  }

  /**
   * Tracks a non-null receiver once the list exists, then registers with the caller's flags.
   */
  @Override
  public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
    if (receiver != null && broadcastReceivers != null)
      broadcastReceivers.add(receiver);
    return super.registerReceiver(receiver, filter, flags);
  }

  public abstract void IsWifiNet();

  public abstract void IsMobileNet();

  public abstract void NoInternet();

  /**
   * No network calls NoInternet, clears isHaveNet and pads for the status bar only; mobile (0) or
   * Wi-Fi (1) calls its hook, sets isHaveNet and pads for one bar height. Unknown values do
   * nothing, and any exception is dropped.
   */
  public void QueryPower() {
    try {
      // -1: no network, 0: mobile, 1: wifi
      int netType = NetBrowse.isNetType(this);
      if (netType == -1) {
        NoInternet();
        isHaveNet = false;
        setSystemBarStyle(0);
      } else if (netType == 0) {
        IsMobileNet();
        isHaveNet = true;
        setSystemBarStyle(1);
      } else if (netType == 1) {
        IsWifiNet();
        isHaveNet = true;
        setSystemBarStyle(1);
      }
    } catch (Exception e) {
      e.getMessage();
    }
  }


  /**
   * The layout must contain btn_click; tapping it opens settings and then finishes this screen.
   */
  public void NoWifi() {
    findViewById(R.id.btn_click).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openWifi();
        finish();
      }
    });
  }

  /**
   * Above SDK 10 it opens the general settings screen, otherwise wireless settings; both go
   * through the animated startActivity.
   */
  public void openWifi() {
    if (android.os.Build.VERSION.SDK_INT > 10) {
      startActivity(new Intent(Settings.ACTION_SETTINGS));
    }
    else {
      startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
  }

  /**
   * 关闭Activity的广播接收器
   */
  private final String CLOSEACTION = "Reg.CloseThisActivity";

  /**
   * Every open instance holds its own registration, so a single close broadcast finishes all of
   * them.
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

    this.registerReceiver(mReceiverClose, filter);
  }


  /**
   * Returns quietly if there is no judgeLogin container. Logged out, meaning an empty SessionKey,
   * it shows a prompt at the top or bottom edge with the given texts; logged in, it hides the
   * container. The edge rules need a RelativeLayout parent, and repeat calls while logged out
   * stack extra prompt views.
   */
  public void JudgeLoginPop(boolean isTop, String text, String btnTxt) {
    final LinearLayout judgeLogin = (LinearLayout) findViewById(R.id.judgeLogin);
    if (judgeLogin != null){
      Userinfo userinfo = Util.getDao().getUserinfo();
      if (StringUtil.isEmpty(userinfo.SessionKey)){
        final RelativeLayout mFloatLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_login_prompt, null);
        TextView txt = (TextView) mFloatLayout.findViewById(R.id.txt);
        txt.setText(text);
        TextView setting_txt = (TextView) mFloatLayout.findViewById(R.id.setting_txt);
        setting_txt.setText(btnTxt);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
            (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        if (isTop)
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        else
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        judgeLogin.setLayoutParams(params);
        judgeLogin.addView(mFloatLayout);
        judgeLogin.setVisibility(View.VISIBLE);
        // _temp is looked up when clicked, so the callback can be set at any time; without one,
        // the tap is ignored.
        mFloatLayout.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (_temp != null)
              _temp.JudgeLoginYes();
          }
        });

      } else
        judgeLogin.setVisibility(View.GONE);
    }

  }


  private JudgeLoginFace _temp;

  public interface JudgeLoginFace {

    public void JudgeLoginYes();
  }

  public void setJudgeLogin(JudgeLoginFace temp) {
    _temp = temp;
  }


  /**
   * The close animation follows super.finish() immediately and so applies to back, up, broadcast
   * and NoWifi closes alike.
   */
  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(R.anim.slide_up_in, R.anim.slide_down_out);
  }

  /**
   * All starts from this screen use the push-up animation.
   */
  @Override
  public void startActivity(Intent intent) {
    super.startActivity(intent);
    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
  }

}
