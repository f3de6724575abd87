/*
 * The constructor passes the URL, success flag and body bytes to the base class.
 */
package t3.imgwidget;

/**
 * The same result as com.tx.ibusiness.imgwidget.HttpResult.
 */
public class HttpResult extends com.tx.ibusiness.imgwidget.HttpResult {
	public HttpResult(String url, boolean success, byte[] data) {
		super(url, success, data);
	}
}
