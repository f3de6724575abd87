/*
 * Paged confirmation response adding no fields beyond PageResponseBase.
 */
package com.tx.ibusiness.net;

public class ConfirmMessagesResponse extends PageResponseBase {
}
