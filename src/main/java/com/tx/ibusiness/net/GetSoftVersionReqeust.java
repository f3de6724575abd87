/*
 * Version check request sending only the common RequestBase fields.
 */
package com.tx.ibusiness.net;

public class GetSoftVersionReqeust extends RequestBase {

}
