package ibusiness.lonfuford.net;

import java.util.List;

import t3.model.GetConsumerDetails;
import t3.net.PageResponseBase;

/**
*消费记录响应类
*/
public class GetConsumerDetailsResponse extends PageResponseBase {
	//消费记录列表	ConsumerDetailss	List<GetConsumerDetails>
	public List<GetConsumerDetails> ConsumerDetailss;
}
