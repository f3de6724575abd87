/*
 * Codes compared with ResponseBase.StatusCode: 1 is success, 0 failure, and 1001 to 1005 name
 * specific server conditions.
 */
package com.tx.ibusiness.net;

public class OpResultCode {
	public static int SUCCESS = 1;
	public static int FAIL = 0;

	public static int SERVERERROR = 1001;
	public static int AGREEMENTEXPIRES = 1002;
	public static int LOGINTIMEOUT = 1003;
	public static int ACCOUNTFREEZE = 1004;
	public static int SOFTEXPIRES = 1005;
}
