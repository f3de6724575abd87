/*
 * Request listing the integer ids of the messages to remove.
 */
package com.tx.ibusiness.net;

import java.util.List;

public class RemoveMessageRequest extends RequestBase {
	public List<Integer> Ids;
}
