/*
 * Fields sent with every request; Environment is 1 unless a caller changes it.
 */
package com.tx.ibusiness.net;

public class RequestBase {
	public int AgreementId;
	public String AppVersion;
	public String UserID;
	public int Environment = 1;
}
