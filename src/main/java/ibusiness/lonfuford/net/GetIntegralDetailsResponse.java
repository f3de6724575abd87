package ibusiness.lonfuford.net;

import java.util.List;

import t3.model.GetIntegralDetails;
import t3.net.PageResponseBase;

/**
*积分记录响应类
*/
public class GetIntegralDetailsResponse extends PageResponseBase {
	//积分记录列表	IntegralDetails	List<GetIntegralDetails>
	public List<GetIntegralDetails> IntegralDetails;
}
