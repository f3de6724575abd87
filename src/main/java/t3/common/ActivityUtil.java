/*
 * Screens use one instance to build requests with getRequest, derive broadcast actions for each
 * class, and show and close a single waiting dialog. It also turns refusals and TxExceptions into
 * toasts and reaches the local database, which getDao opens once and reuses.
 */
package t3.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

import com.tx.ibusiness.core.ErrorCode;

import t3.model.Userinfo;
import t3.net.RequestBase;
import t3.net.ResponseBase;

/**
 * What a screen needs around a request: the request with its common fields, the actions its
 * reply is broadcast on, a waiting dialog, telling the user of a failure, and the local data.
 */
public class ActivityUtil {
	private Context mContext;
	private ProgressDialog mWaiting;
	private MSQLiteDAO mDao;

	public ActivityUtil(Context context) {
		mContext = context;
	}

	/**
	 * A new request with the session and user of the stored login, the app and phone versions and
	 * the push tokens the push receivers stored.
	 */
	public <T extends RequestBase> T getRequest(Class<T> cls) {
		T request;
		try {
			// Needs a public no-argument constructor; reflection failures become unchecked
			// exceptions.
			request = cls.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		// Session and user come from the stored Userinfo record at the time of the call.
		Userinfo user = getDao().getUserinfo();
		request.SessionKey = user.SessionKey;
		request.UserID = user.UserCode;
		request.AppVersion = getApplicationHelper().getVersionName();
		request.PhoneModel = Build.MODEL;
		request.PhoneVersion = Build.VERSION.RELEASE;
		SharedPreferences push = mContext.getSharedPreferences("PUSH_TYPE", Context.MODE_PRIVATE);
		// Absent tokens are sent as empty strings.
		request.JPushToken = push.getString("JG_ID", "");
		request.BaiDuToken = push.getString("BD_ID", "");
		return request;
	}

	public String getCompletAction(Class<?> cls) {
		// One action per class: the prefix followed by the fully qualified class name.
		return GenericRemoteBroadcastReceiver.COMPLET + cls.getName();
	}

	public String getErrorAction(Class<?> cls) {
		return GenericRemoteBroadcastReceiver.ERROR + cls.getName();
	}

	public void beginWaiting() {
		beginWaiting("加载中...");
	}

	public void beginWaiting(String message) {
		// The previous dialog is closed first, so at most one shows.
		releaseWaiting();
		// Indeterminate and cancelable, so the back key can close it.
		mWaiting = ProgressDialog.show(mContext, null, message, true, true);
	}

	/**
	 * Closes the waiting dialog if one is showing.
	 */
	public void releaseWaiting() {
		if (mWaiting != null && mWaiting.isShowing())
			mWaiting.dismiss();
		// Cleared even when the dialog was already dismissed, so a later release does nothing.
		mWaiting = null;
	}

	/**
	 * Tells the user why the server refused: its StatusMessage, else the text for its code.
	 */
	public void handlerFailResponse(ResponseBase response) {
		String message = response.StatusMessage;
		if (StringUtil.isEmpty(message)) {
			// Used only when the server sent no message; an unknown code leaves message null, so
			// nothing is shown.
			int code = response.StatusCode;
			message = code == ErrorCode.FAIL ? "操作失败" : code == ErrorCode.SERVERERROR ? "服务器异常"
					: code == ErrorCode.AGREEMENTEXPIRES ? "服务协议过期"
					: code == ErrorCode.LOGINTIMEOUT ? "登录超时(Sessionkey错误,账号在别的机上登录)"
					: code == ErrorCode.ACCOUNTFREEZE ? "账号已冻结" : code == ErrorCode.SOFTEXPIRES ? "版本已过期" : null;
		}
		if (message != null)
			Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
	}

	public void handlerTxException(TxException e) {
		Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
	}

	public MSQLiteDAO getDao() {
		// Created on first use and reused for the lifetime of this instance.
		if (mDao == null)
			mDao = new MSQLiteDAO(mContext);
		return mDao;
	}

	public ApplicationHelper getApplicationHelper() {
		// A new helper on each call; nothing is cached.
		return new ApplicationHelper(mContext);
	}

	public boolean isLowerHoneycomb() {
		// True below API 11.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	}
}
