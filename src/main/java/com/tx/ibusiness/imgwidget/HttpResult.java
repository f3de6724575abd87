/*
 * The fields are set once in the constructor and only read afterwards; getData hands out the
 * stored array itself rather than a copy.
 */
package com.tx.ibusiness.imgwidget;

/**
 * One finished download: success is a 200 reply, data its body.
 */
public class HttpResult {
	private String url;
	private boolean success;
	private byte[] data;

	public HttpResult(String url, boolean success, byte[] data) {
		this.url = url;
		this.success = success;
		this.data = data;
	}

	public boolean isSuccess() {
		return success;
	}

	public byte[] getData() {
		return data;
	}

	public String getUrl() {
		return url;
	}
}
