/*
 * Wraps a Context for application-level lookups; getApptitle resolves the manifest label through
 * the package manager and returns it as a String.
 */
package com.tx.ibusiness.core;

import android.content.Context;

public class ApplicationHelper {
	protected Context mContext;

	public ApplicationHelper(Context context) {
		mContext = context;
	}

	/**
	 * The application's label.
	 */
	public String getApptitle() {
		return mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
	}
}
