/*
 * Base receiver for one request's reply; the action's prefix picks the branch, and the DATA extra
 * is cast to T or to TxException for the subclass.
 */
package t3.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands a reply broadcast by t3.core.HttpClient to onComplet, a failure to onError.
 */
public abstract class GenericRemoteBroadcastReceiver<T> extends BroadcastReceiver {
	public static final String COMPLET = "OnComplet:", ERROR = "OnError:", DATA = "data";

	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// HttpClient builds the action as prefix, class name and token. An action with neither
		// prefix is ignored.
		if (action.startsWith(COMPLET))
			onComplet((T) intent.getSerializableExtra(DATA));
		else if (action.startsWith(ERROR))
			onError((TxException) intent.getSerializableExtra(DATA));
	}

	public abstract void onComplet(T data);

	public abstract void onError(TxException error);
}
