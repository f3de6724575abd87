package ibusiness.lonfuford.net;

import t3.net.RequestBase;

/**
*兑换申请请求类
*/
public class ExchangeRequest extends RequestBase {
	//	商品ID	ProductId	Int
	public int ProductId;
}
