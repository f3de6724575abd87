/*
 * Holds one service appointment as public fields, with Sex and ServiceType as integer codes;
 * Serializable lets instances be passed whole.
 */
package t3.model;

import java.io.Serializable;

public class AppointmentOrder implements Serializable {
	public int AppointmentId;
	public String ContactName;//姓名
	public int Sex;//0：男，1：女
	public String CarSeriesName;
	public String LicensePlate;
	public String ContactTel;
	public String ArrivalDate;//到店时间
	public int TripDistance;//行驶里程
	public String Description;//留言内容
	public int ServiceType;//服务类型
	public int Status;
	

}
