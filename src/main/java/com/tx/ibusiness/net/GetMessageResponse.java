/*
 * Response carrying a list of Message DTOs with the common status fields.
 */
package com.tx.ibusiness.net;

import com.tx.ibusiness.dto.Message;

import java.util.List;

public class GetMessageResponse extends ResponseBase {
	public List<Message> Messages;
}
