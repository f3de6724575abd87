/*
 * Response with no fields of its own; only the inherited status code and message are carried.
 */
package t3.net;

public class GetConfirmResponse extends  ResponseBase{
}
