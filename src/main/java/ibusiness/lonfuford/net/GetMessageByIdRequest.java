package ibusiness.lonfuford.net;

import t3.net.RequestBase;

/**
*根据ID获取新闻详情请求类
*/
public class GetMessageByIdRequest extends RequestBase {
	//消息ID	MessageId	Int
	public int MessageId;
}
