/*
 * Acts only on the action formed by the app's package name plus Intents.LockImageLoaded. It
 * forwards the Message from the "locksrceenmessage" extra, as "lockmessage", to the registered
 * lock activity. It does nothing when no activity class is set.
 */
package com.tx.ibusiness.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tx.ibusiness.core.Intents;
import t3.model.Message;

public class LockscreenRecevier extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String packagename = context.getApplicationContext().getPackageName();
		if (action.equals(packagename + Intents.LockImageLoaded)) {
			Message msg = (Message) intent.getSerializableExtra("locksrceenmessage");
			Class<?> Lock = LockScreenManager.getInstance().getLockActivityClass();
			if (Lock != null) {
				Intent startIntent = new Intent(context, Lock);
				// NEW_TASK is required because a receiver's context is not an activity.
				startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				startIntent.putExtra("lockmessage", msg);
				context.startActivity(startIntent);
			}
		}
	}

}
