/*
 * Single message fetch request sending only the common RequestBase fields.
 */
package com.tx.ibusiness.net;

public class GetMessageRequest extends RequestBase {
}
