/*
 * A sticky service that listens for screen on and off while it runs. Screen-on only records the
 * state in LockScreenManager. Screen-off records it, re-enables the keyguard if that is pending,
 * then opens LockScreenActivity with the message read from the database.
 */
package t3.lockscreen.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.tx.ibusiness.lockscreen.LockScreenManager;

import t3.common.MSQLiteDAO;
import t3.lockscreen.activity.LockScreenActivity;
import t3.lockscreen.widget.DisableKeyguardHelper;
import t3.model.Message;

/**
 * Keeps the screen state for the keyguard helper and, when the screen goes off, shows the
 * newest unread message on the lock screen.
 */
public class LockScreenService extends Service {

	/**
	 * Screen on and off broadcasts reach only receivers registered at runtime, which is why this
	 * one is registered in onCreate.
	 */
	private BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LockScreenManager manager = LockScreenManager.getInstance();
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				manager.setScreenIsOn(true);
			} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				manager.setScreenIsOn(false);
				// A lock screen closed while the screen was on left the keyguard to re-enable now.
				if (manager.isReadyToReenableKeyguard()) {
					DisableKeyguardHelper.reenableKeyguard(context);
					// Cleared so the next screen-off does not re-enable the keyguard again.
					manager.setReadyToReenableKeyguard(false);
				}
				showLockScreen();
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// From Android 13 a runtime receiver needs the exported flag. System broadcasts still
		// reach a receiver that is not exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(mScreenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(mScreenReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed, which registers
		// the receiver again.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mScreenReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void showLockScreen() {
		Message message = new MSQLiteDAO(this).QueryNewestMessage();
		// Nothing is shown when no message is in the NewMessage state.
		if (message != null) {
			Intent intent = new Intent(this, LockScreenActivity.class);
			// NEW_TASK is required to start an activity from a service. NO_USER_ACTION stops the
			// current activity from getting onUserLeaveHint.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
			// Passing the message as an extra requires Message to be Serializable or Parcelable.
			intent.putExtra("lockmessage", message);
			startActivity(intent);
		}
	}
}
