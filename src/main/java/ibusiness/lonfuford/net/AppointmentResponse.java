package ibusiness.lonfuford.net;

import t3.net.ResponseBase;

/**
*网上预约响应类
*/
public class AppointmentResponse extends ResponseBase {
}
