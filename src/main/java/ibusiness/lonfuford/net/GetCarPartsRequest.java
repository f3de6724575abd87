package ibusiness.lonfuford.net;

import t3.net.PageRequestBase;

/**
*汽配请求类
*/
public class GetCarPartsRequest extends PageRequestBase {
	//页索引	PageIndex	 int 从0开始
	//页尺寸		PageSize	 int 默认为8
}
