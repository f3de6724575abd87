/*
 * Performs one blocking HTTP request through the Curl wrapper and keeps the outcome in fields that
 * the getters read. send sets options on a new handle and registers callbacks that append header
 * text and body bytes as curl delivers them. It then runs the transfer and records the content
 * type and an error marker. isError is true whenever error is non-empty: after a zero handle, a
 * failed transfer, or a response code other than 200.
 */
package t3.imgwidget;

import android.util.Log;

import com.tx.ibusiness.imgwidget.Curl;

import t3.common.StringUtil;

public class HttpClient {

	private int curl;
	byte[] Content = new byte[] {};
	private String Header = "";

	private String error = "";
	private String contenttype = "";

	public String getHeader() {
		return Header;
	}

	public byte[] getContent() {
		return Content;
	}

	public String getError() {
		return error;
	}

	public String getContentType() {
		return contenttype;
	}

	public boolean isError() {
		return !StringUtil.isEmpty(error);
	}

	public void send(String url, String data) {
		Curl curl = new Curl();
		this.curl = curl.curl_init();
		Log.d("HttpClient", "curl_init=" + this.curl);
		if (this.curl == 0) {
			error = "...";
		} else {
			curl.curl_setopt(this.curl, 10002, url); // URL
			curl.curl_setopt(this.curl, 41, 1L); // VERBOSE
			// A non-empty data string makes the request a POST that carries its bytes; a null or
			// empty string sends no body.
			if (!StringUtil.isEmpty(data)) {
				curl.curl_setopt(this.curl, 47, 1L); // POST提交
				curl.curl_setopt(this.curl, 10015,
						data.getBytes());
			}
			// 获取 Header数据
			curl.curl_setopt(this.curl, 20079,
					new Curl.Write() {
						@Override
						public int callback(byte[] ptr) {

							// Returning the chunk length tells curl the data was consumed, and -1
							// on a null chunk reports a failure to the transfer.
							if (ptr == null) {
								return -1;
							}
							Header += new String(ptr);
							return ptr.length;
						}
					});
			// 获取body数据
			curl.curl_setopt(this.curl, 20011,
					new Curl.Write() {

						@Override
						public int callback(byte[] ptr) {
							if (ptr == null) {
								return -1;
							}
							// Each chunk replaces Content with a new array of the combined length
							// and copies both parts in, so 1000 bytes followed by 500 gives a
							// 1500-byte array.
							byte[] data = new byte[Content.length + ptr.length];
							System.arraycopy(Content, 0, data, 0,
									Content.length);
							System.arraycopy(ptr, 0, data, Content.length,
									ptr.length);
							Content = data;
							return ptr.length;
						}
					});
			curl.curl_setopt(this.curl, 20094,
					new Curl.Debug() {

						@Override
						public int callback(int type, byte[] ptr) {
							if (ptr == null) {
								Log.d("CURL-J-DEBUG", CURLINFO[type]
										+ ": write null");
							} else if (type == 0) {
								Log.d("CURL-J-DEBUG", CURLINFO[type]
										+ ": " + new String(ptr));
							}
							return 0;
						}
					});
			curl.curl_setopt(this.curl, 99, 1L); // NOSIGNAL
			curl.curl_setopt(this.curl, 52, 1L); // 自动跳转

			curl.curl_setopt(this.curl, 113, 1L); // IPRESOLVE

			curl.curl_setopt(this.curl, 64, 1L); // SSL_VERIFYPEER
			curl.curl_setopt(this.curl, 81, 2L); // SSL_VERIFYHOST

			if (!curl.curl_perform(this.curl)) {
				this.error = "DISCONNECTION";
				curl.curl_cleanup(this.curl);
			} else {
				// CONTENT_TYPE
				this.contenttype = curl.curl_getinfo(this.curl,
						1048594);
				// RESPONSE_CODE
				String httpcode = curl.curl_getinfo(this.curl,
						2097154);
				// A null code or any value other than "200" sets SERVERERROR; the header and body
				// already received stay in the fields.
				if (httpcode == null || !httpcode.equals("200")) {
					this.error = "SERVERERROR";
				}
				curl.curl_cleanup(this.curl);
			}
		}
	}
}
