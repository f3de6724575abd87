/*
 * Each method starts an async call at BusinessInterFaceUrl plus the endpoint name. The reply
 * reaches the callback and also a broadcast whose action is OnComplet: or OnError: followed by the
 * response class name.
 */
package t3.net;

import android.content.Context;

import t3.common.IResponseCallback;
import t3.core.HttpClient;

/**
 * The framework's own calls to the business interface; the app's NetServiceCenter extends it.
 * Both take no loginToken and pass an empty token with no underscore, so their listeners register
 * the bare actions.
 */
public class NetServiceCenter {
	public static void GetSoftVersionReqeust(Context context,
			GetSoftVersionReqeust request, IResponseCallback<GetSoftVersionResponse> callback) {
		HttpClient client = new HttpClient(context, "");
		client.AsyncGet(Settings.BusinessInterFaceUrl + "GetSoftVersion",
				request, GetSoftVersionResponse.class, callback);
	}

	public static void ConfirmMessageRequest(Context context,
			ConfirmMessageRequest request, IResponseCallback<ConfirmMessageResponse> callback) {
		HttpClient client = new HttpClient(context, "");
		client.AsyncGet(Settings.BusinessInterFaceUrl + "ConfirmMessage",
				request, ConfirmMessageResponse.class, callback);
	}
}
