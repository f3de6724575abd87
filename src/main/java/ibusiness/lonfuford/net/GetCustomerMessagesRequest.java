package ibusiness.lonfuford.net;

import t3.net.RequestBase;

/**
*系统消息请求类
*/
public class GetCustomerMessagesRequest extends RequestBase {
}
