/*
 * Each AsyncGet starts its own thread, which runs Send. Send posts the request and decodes the
 * reply as UTF-8. It then broadcasts the outcome and calls the callback, both on that worker
 * thread, so callback code must not touch views directly.
 */
package t3.core;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import t3.common.GenericRemoteBroadcastReceiver;
import t3.common.IResponseCallback;
import t3.common.TxException;
import t3.net.RequestBase;

/**
 * One call to the business interface: the request goes out as JSON through HttpCenter on a
 * worker thread; the reply, read into its class, is broadcast on the completion action + token,
 * a failure as a TxException on the error action + token.
 */
public class HttpClient {
	/**
	 * Public fields by name; dates as "yyyy-MM-dd HH:mm:ss".
	 */
	public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	private Context mContext;
	/**
	 * Appended to every action, so only receivers registered with the same token get this client's
	 * replies.
	 */
	private String mToken;

	public HttpClient(Context context, String token) {
		mContext = context;
		mToken = token;
	}

	public <T> void AsyncGet(final String url, final RequestBase request, final Class<T> cls,
			final IResponseCallback<T> callback) {
		new Thread() {
			@Override
			public void run() {
				Send(url, request, cls, callback);
			}
		}.start();
	}

	private <T> void Send(String url, RequestBase request, Class<T> cls, IResponseCallback<T> callback) {
		// Stays null when the send throws, so a callback can receive a null body.
		String body = null;
		T result = null;
		TxException error = null;
		try {
			t3.imgwidget.HttpClient cli = HttpCenter.send(url, GSON.toJson(request));
			body = new String(cli.getContent(), "UTF-8");
			// A reply without an error is parsed even when it is empty. Gson gives null for an
			// empty body, and that null is broadcast as the result.
			if (!cli.isError())
				result = GSON.fromJson(body, cls);
			else
				error = new TxException("SERVERERROR".equals(cli.getError()) ? "服务器异常" : "网络已断开");
		} catch (Exception e) {
			// Any exception while sending, decoding or parsing is reported as 服务器异常.
			error = new TxException("服务器异常");
		}
		if (error == null) {
			// The cast needs cls to implement Serializable. The broadcast always goes out before
			// the callback runs.
			Broadcast(GenericRemoteBroadcastReceiver.COMPLET + cls.getName(), (Serializable) result);
			if (callback != null)
				callback.onResponse(result, body);
		} else {
			Broadcast(GenericRemoteBroadcastReceiver.ERROR + cls.getName(), error);
			if (callback != null)
				callback.onError(error, body);
		}
	}

	private void Broadcast(String action, Serializable data) {
		Intent intent = new Intent(action + mToken);
		// setPackage limits delivery to this app's own receivers.
		intent.setPackage(mContext.getPackageName());
		intent.putExtra(GenericRemoteBroadcastReceiver.DATA, data);
		mContext.sendBroadcast(intent);
	}
}
