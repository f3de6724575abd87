/*
 * Version-check request with no fields of its own; only the shared RequestBase fields are sent.
 */
package t3.net;

public class GetSoftVersionReqeust extends RequestBase{

}
