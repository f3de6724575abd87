package ibusiness.lonfuford.net;

import t3.net.RequestBase;

/**
*用户登录请求类
*/
public class LoginRequest extends RequestBase {
	//用户名	UserName	String 
	public String UserName;
	//密码	Password	String
	public String Password;
}
