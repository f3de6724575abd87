package ibusiness.lonfuford.net;

import t3.net.PageRequestBase;

/**
*优惠券请求类
*/
public class GetCouponsRequest extends PageRequestBase {
	//页索引	PageIndex	 默认为0(第一页)
	//页尺寸	PageSize		Int 默认为8
}
