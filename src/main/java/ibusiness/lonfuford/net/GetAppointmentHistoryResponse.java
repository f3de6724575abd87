package ibusiness.lonfuford.net;

import java.util.List;

import t3.model.AppointmentOrder;
import t3.net.PageResponseBase;

/**
*网上预约历史响应类
*/
public class GetAppointmentHistoryResponse extends PageResponseBase {
	//网上预约列表	AppointmentOrders	List<AppointmentOrder>
	public List<AppointmentOrder> AppointmentOrders;
}
