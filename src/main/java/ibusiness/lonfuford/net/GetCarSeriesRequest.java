package ibusiness.lonfuford.net;

import t3.net.PageRequestBase;

/**
*车系请求类
*/
public class GetCarSeriesRequest extends PageRequestBase {
	//页索引	PageIndex	 int 默认为0(第一页)
	//页尺寸	PageSize		Int 默认为8
}
