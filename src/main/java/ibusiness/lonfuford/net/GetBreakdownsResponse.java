package ibusiness.lonfuford.net;

import java.util.List;

import t3.model.Breakdown;
import t3.net.PageResponseBase;

/**
*故障申请记录响应类
*/
public class GetBreakdownsResponse extends PageResponseBase {
	//故障信息	Breakdowns	List<Breakdown>
	public List<Breakdown> Breakdowns;
}
