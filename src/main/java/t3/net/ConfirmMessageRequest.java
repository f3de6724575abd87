/*
 * Request that names a pushed message id and the click event that triggered it.
 */
package t3.net;

public class ConfirmMessageRequest extends RequestBase {

    /**
     * 推送的消息Id
     */
    public int MessageId;

    /**
     * 触发事件
     */
    public int ClickType;

}
