package ibusiness.lonfuford.net;

import java.util.List;

import t3.model.Message;
import t3.net.PageResponseBase;

/**
*圈子响应类
*/
public class GetMessagesResponse extends PageResponseBase {
	//圈子信息	Messages	List<Message>
	public List<Message> Messages;
}
