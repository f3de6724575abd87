package ibusiness.lonfuford.net;

import java.util.List;

import t3.model.CommonFault;
import t3.net.PageResponseBase;

/**
*常见故障响应类
*/
public class GetCommonFaultResponse extends PageResponseBase {
	//常见故障信息	Faults	List<CommonFault>
	public List<CommonFault> Faults;
}
