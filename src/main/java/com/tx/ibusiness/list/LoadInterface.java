/*
 * Declares four parameterless actions that a loading view implements.
 */
package com.tx.ibusiness.list;

/**
 * 加载视图的接口
 *
 */
public interface LoadInterface {
	
	public void Refresh();
	public void ToBack();
	public void SetWifi();
	public void SetInfo();
}
