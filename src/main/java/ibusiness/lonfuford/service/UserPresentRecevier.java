/*
 * Starts FordService on every broadcast this receiver gets, whatever the intent's action.
 */
package ibusiness.lonfuford.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UserPresentRecevier extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent sintent = new Intent(context,FordService.class); 
		context.startService(sintent);  
	}
	
}
