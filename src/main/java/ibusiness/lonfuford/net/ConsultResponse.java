package ibusiness.lonfuford.net;

import t3.net.ResponseBase;

/**
*咨询申请响应类
*/
public class ConsultResponse extends ResponseBase {
}
