/*
 * Stateless string checks; a string of spaces has nonzero length, so isEmpty reports it as not
 * empty.
 */
package com.tx.ibusiness.core;

public class StringUtil {
	/**
	 * null and "" are both empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
