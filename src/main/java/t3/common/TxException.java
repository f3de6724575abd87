package t3.common;

import com.tx.ibusiness.core.ErrorCode;

/**
 * A failed request as it travels in the error broadcast. A dropped connection is
 * Disconnection(), whose message screens compare against.
 */
@SuppressWarnings("serial")
public class TxException extends com.tx.ibusiness.core.TxException {
	public static final String DISCONNECTION = "网络已断开";

	public TxException(int code, String message) {
		super(code, message);
	}

	public static TxException Disconnection() {
		return new TxException(ErrorCode.NETWORKDISCONNECT, DISCONNECTION);
	}
}
