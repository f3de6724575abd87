package ibusiness.lonfuford.net;

import t3.net.RequestBase;

/**
*修改密码请求类
*/
public class ChangePasswordRequest extends RequestBase {
	//旧密码 OldPassword String 
	public String OldPassword;
	//新密码	NewPassword	String
	public String NewPassword;
}
