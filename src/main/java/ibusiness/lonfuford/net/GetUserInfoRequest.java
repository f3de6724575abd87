package ibusiness.lonfuford.net;

import t3.net.RequestBase;

/**
*获取客户信息请求类
*/
public class GetUserInfoRequest extends RequestBase {
}
