/*
 * Names five outcomes a connection can end in.
 */
package com.tx.ibusiness.imgwidget;

public enum HttpConnectionStatus {

	Disconnection,
	Timeout,
	Break,
	Success,
	ServerError
 
}
