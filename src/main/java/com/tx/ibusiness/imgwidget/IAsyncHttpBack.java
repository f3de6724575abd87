/*
 * Receiver for async request outcomes; NetImageContainerView passes itself to Httphelper.asyncGet.
 */
package com.tx.ibusiness.imgwidget;

public interface IAsyncHttpBack {

	void ReceviceResult(HttpResult result);
	void FailRecevice();
}
