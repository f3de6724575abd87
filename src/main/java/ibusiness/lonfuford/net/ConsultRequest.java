package ibusiness.lonfuford.net;

import t3.net.RequestBase;

/**
*咨询申请请求类
*/
public class ConsultRequest extends RequestBase {
	//	咨询信息	Coment	String	内容
	public String Coment;
	//类别	ComentType	int
	
	public int ComentType;
}
