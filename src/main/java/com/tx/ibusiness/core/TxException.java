/*
 * A checked exception that carries only a message, so every caller must catch or declare it.
 */
package com.tx.ibusiness.core;

/**
 * A failed request: the message is what the user is told.
 */
@SuppressWarnings("serial")
public class TxException extends Exception {
	public TxException(String message) {
		super(message);
	}
}
