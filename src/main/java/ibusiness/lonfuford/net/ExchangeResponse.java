package ibusiness.lonfuford.net;

import t3.net.ResponseBase;

/**
*兑换申请响应类
*/
public class ExchangeResponse extends ResponseBase {
}
