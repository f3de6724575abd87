package ibusiness.lonfuford.net;

import t3.net.RequestBase;

/**
*获取系统设置请求类
*/
public class GetSettingRequest extends RequestBase {
}
