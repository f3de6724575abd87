package ibusiness.lonfuford.net;

import java.util.List;

import t3.model.Parts;
import t3.net.PageResponseBase;

/**
*汽配响应类
*/
public class GetCarPartsResponse extends PageResponseBase {
	//汽配信息	Partss	List<Parts>
	public List<Parts> Partss;
}
