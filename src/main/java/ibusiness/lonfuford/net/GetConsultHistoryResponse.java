package ibusiness.lonfuford.net;

import java.util.List;

import t3.model.Consult;
import t3.net.PageResponseBase;

/**
*咨询历史响应类
*/
public class GetConsultHistoryResponse extends PageResponseBase {
	//咨询列表	Consults	List<Consult>
	public List<Consult> Consults;
}
