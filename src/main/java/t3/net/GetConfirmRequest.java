package t3.net;

/**
 * Adds a confirmation type and message id to the common request fields.
 */
public class GetConfirmRequest extends  RequestBase {
    // 0是推送消息 1是检测更新消息 -1是启动确认
    public int Type;
    // 消息
    public int Messageid;
}
