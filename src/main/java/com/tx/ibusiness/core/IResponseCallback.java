/*
 * Two-way result callback: either an error or a typed result, each delivered with the raw response
 * text.
 */
package com.tx.ibusiness.core;

public interface IResponseCallback<T> {
	/**
	 * 返回接口错误信息
	 * 
	 * @param e
	 */
	void onError(TxException e, String responseString);

	/**
	 * 返回成功结果
	 * 
	 * @param result
	 */
	void onResponse(T result, String responseString);
}
