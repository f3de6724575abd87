package ibusiness.lonfuford.net;

import t3.net.RequestBase;

/**
*获取权限信息请求类
*/
public class GetTokenTypeRequest extends RequestBase {
}
