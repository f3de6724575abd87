package ibusiness.lonfuford.net;

import t3.net.RequestBase;

/**
*获取会员信息请求类
*/
public class GetCardInfoRequest extends RequestBase {
}
