/*
 * Integer failure codes kept as static fields: the 1000 range covers server and account states,
 * 8000 covers local network failures, and FAIL is zero.
 */
package com.tx.ibusiness.core;

public class ErrorCode {
	public static int FAIL = 0;
	/**
	 * 服务端内部错误，接口错误等
	 */
	public static int SERVERERROR = 1001;

	/**
	 * 协议过期
	 */
	public static int AGREEMENTEXPIRES = 1002;

	/**
	 * 登录超时
	 */
	public static int LOGINTIMEOUT = 1003;

	/**
	 * 账号被冻结
	 */
	public static int ACCOUNTFREEZE = 1004;
	/**
	 * 软件版本过期
	 */
	public static int SOFTEXPIRES = 1005;

	/**
	 * 
	 * 网络断开
	 */
	public static int NETWORKDISCONNECT = 8001;

	/**
	 * 
	 * 连接超时
	 */
	public static int CONNECTTIMEOUT = 8002;

}
