/*
 * Adds page index, page size and total count to the response status.
 */
package com.tx.ibusiness.net;

public class PageResponseBase extends ResponseBase {
	public int PageIndex;
	public int PageSize;
	public int Total;
}
