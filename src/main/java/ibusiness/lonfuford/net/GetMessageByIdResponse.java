package ibusiness.lonfuford.net;

import t3.model.Message;
import t3.net.ResponseBase;

/**
*根据ID获取新闻详情响应类
*/
public class GetMessageByIdResponse extends ResponseBase {
	//圈子信息	Message	Message
	public Message Message;
}
