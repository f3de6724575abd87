/*
 * Request naming a message and the click type: Unlock (1) or ViewDetail (2).
 */
package com.tx.ibusiness.net;

public class ConfirmMessageRequest extends RequestBase {
	public int MessageId;
	public static int Unlock = 1;
	public static int ViewDetail = 2;
	public int ClickType;
}
