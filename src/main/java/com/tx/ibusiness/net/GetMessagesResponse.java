/*
 * Paged response holding one page of Message DTOs, with index, size and total.
 */
package com.tx.ibusiness.net;

import com.tx.ibusiness.dto.Message;

import java.util.List;

public class GetMessagesResponse extends PageResponseBase {
	public List<Message> Messages;
}
