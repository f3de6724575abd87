package ibusiness.lonfuford.net;

import t3.model.Userinfo;
import t3.net.ResponseBase;

/**
*修改密码响应类
*/
public class ChangePasswordResponse extends ResponseBase {
	//用户信息	UserInfo	Userinfo
	public Userinfo UserInfo;
}
