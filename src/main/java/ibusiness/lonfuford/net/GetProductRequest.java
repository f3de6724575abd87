package ibusiness.lonfuford.net;

import t3.net.PageRequestBase;

/**
*商品请求类
*/
public class GetProductRequest extends PageRequestBase {
	//页索引	PageIndex	 默认为0(第一页)
	//页尺寸	PageSize		Int 默认为8
}
