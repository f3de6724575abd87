/*
 * Version check result: version number, download address and description text.
 */
package com.tx.ibusiness.net;

public class GetSoftVersionResponse extends ResponseBase {
	public String VersionNo;
	public String DownloadUrl;
	public String FunctionDescription;
}
