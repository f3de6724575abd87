/*
 * Paged message list request with only page and common fields.
 */
package com.tx.ibusiness.net;

public class GetMessagesRequest extends PageRequestBase {
}
