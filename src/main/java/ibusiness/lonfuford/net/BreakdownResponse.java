package ibusiness.lonfuford.net;

import t3.net.ResponseBase;

/**
*故障申请响应类
*/
public class BreakdownResponse extends ResponseBase {
}
