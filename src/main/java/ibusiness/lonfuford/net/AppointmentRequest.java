package ibusiness.lonfuford.net;

import t3.net.RequestBase;

/**
 * 网上预约请求类
 */
public class AppointmentRequest extends RequestBase
{

	//	Name	姓名	String	0	1	50	是
	public String Name;
//    服务类别	ServiceType	int 		是
public int ServiceType;
//    	经度	Longitude	String 		否
public String Longitude;
//	纬度	Latitude	String 		否
public String Latitude;
//    到站地址	Location	String		是
    public String Location;
//	车型	CarModelId	Int

    public int CarModelId;
    //	车牌号	LicensePlate	String	是
    public String LicensePlate;
//    	手机号	Mobile					是
    public String Mobile;
//    	时间值	AppointmentTimeValue	String
    public String AppointmentTimeValue;

    /**
     * Sex and TripDistance are ints, so when left unset they are sent as 0, Java's default, not as
     * an absent value.
     */
    public int Sex;
    public int TripDistance;

    public String ArrivalDate;



}
