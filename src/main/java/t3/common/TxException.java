/*
 * Carried as the DATA extra of the error broadcast and handed to onError. It only has a message
 * constructor.
 */
package t3.common;

/**
 * A failed request as it travels in the error broadcast. A dropped connection is "网络已断开",
 * the message screens compare against.
 */
@SuppressWarnings("serial")
public class TxException extends com.tx.ibusiness.core.TxException {
	public TxException(String message) {
		super(message);
	}
}
