/*
 * One page of unread NewMessage items, with index, size and total from PageResponseBase.
 */
package t3.net;

import java.util.List;

import t3.model.NewMessage;

public class GetUnreadMessagesResponse extends PageResponseBase {


    /**
     * 未读通知消息
     */
    public List<NewMessage> Messages;


}
