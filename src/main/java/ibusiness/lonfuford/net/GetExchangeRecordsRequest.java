package ibusiness.lonfuford.net;

import t3.net.PageRequestBase;

/**
*兑换记录请求类
*/
public class GetExchangeRecordsRequest extends PageRequestBase {
	//页索引	PageIndex	 默认为0(第一页)
	//页尺寸	PageSize		Int 默认为8
}
