package ibusiness.lonfuford.net;

import java.util.List;

import t3.model.CustomerMessage;
import t3.net.ResponseBase;

/**
*获取系统消息记录响应类
*/
public class GetCustomerMessagesResponse extends ResponseBase {
	//系统消息列表	Messages	List<CustomerMessage>
	public List<CustomerMessage> Messages;
}
