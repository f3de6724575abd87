/*
 * Callback pair for asynchronous HTTP: one method receives the result and the other signals
 * failure.
 */
package t3.imgwidget;

public interface IAsyncHttpBack {
	void ReceviceResult(HttpResult result);

	void FailRecevice();
}
