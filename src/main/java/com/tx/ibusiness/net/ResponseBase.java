/*
 * Status code and message shared by all responses; Serializable, so subclasses can go into Intent
 * extras.
 */
package com.tx.ibusiness.net;

import java.io.Serializable;

public class ResponseBase implements Serializable{
	public int StatusCode;
	public String StatusMessage;
}
