package ibusiness.lonfuford.net;

import t3.net.RequestBase;

/**
*故障申请请求类
*/
public class BreakdownRequest extends RequestBase {
	//姓名	Name	String	128
	public String Name;
	//联系方式	Mobile	String	排障完成后接受手机短信
	public String Mobile;
	//车牌号	LicensePlate	String	客户
	public String LicensePlate;
	//故障地址	Address	String
	public String Address;
	//经度	Longitude	String		可空
	public String Longitude;
	//纬度	Latitude	String		可空
	public String Latitude;
}
