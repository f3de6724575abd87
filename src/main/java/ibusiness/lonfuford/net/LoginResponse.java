package ibusiness.lonfuford.net;

import t3.model.S4ProjectSetting;
import t3.model.Userinfo;
import t3.net.ResponseBase;

/**
*用户登录响应类
*/
public class LoginResponse extends ResponseBase {
	//登录用户	UserInfo	Userinfo
	public Userinfo UserInfo;
	//系统设置	ProjectSetting	S4ProjectSetting
	public S4ProjectSetting ProjectSetting;
}
