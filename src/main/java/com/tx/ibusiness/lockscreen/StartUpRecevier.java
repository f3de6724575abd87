/*
 * On any broadcast, whatever its action, starts the service class registered in LockScreenManager.
 * It does nothing if none is set.
 */
package com.tx.ibusiness.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartUpRecevier extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (LockScreenManager.getInstance().getLockMessageService() == null)
			return;
		Intent sintent = new Intent(context, LockScreenManager.getInstance().getLockMessageService());
		context.startService(sintent);
	}

}
