/*
 * Adds a page index and a page size to the common request fields.
 */
package com.tx.ibusiness.net;

public class PageRequestBase extends RequestBase {
	public int PageIndex;
	public int PageSize;
}
