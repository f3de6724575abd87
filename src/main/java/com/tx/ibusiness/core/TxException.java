package com.tx.ibusiness.core;

/**
 * A failed request: Code is one of ErrorCode's values, the message is what the user is told.
 */
@SuppressWarnings("serial")
public class TxException extends Exception {
	public int Code;

	public TxException(int code, String message) {
		super(message);
		Code = code;
	}
}
