package ibusiness.lonfuford.net;

import t3.net.PageRequestBase;

/**
*网上预约历史请求类
*/
public class GetAppointmentHistoryRequest extends PageRequestBase {
	//页索引	PageIndex	Int 从0开始
	//页尺寸		PageSize	Int 默认为8
}
