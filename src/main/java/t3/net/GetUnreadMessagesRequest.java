/*
 * Paged request for unread messages; it adds nothing to PageRequestBase's page index and size.
 */
package t3.net;

public class GetUnreadMessagesRequest extends PageRequestBase {

}
