/*
 * Holds one app setting as a Name and Value string pair.
 */
package com.tx.ibusiness.dto;

import java.io.Serializable;

/**
 * app以key/value的方式存放的若干个设置。</br>
 * 属性都是String 类型的。
 */
public class AppSettingValue implements Serializable
{
	public String Name;

	public String Value;

}
