package ibusiness.lonfuford.net;

import t3.model.S4ProjectSetting;
import t3.model.Userinfo;
import t3.net.ResponseBase;

/**
*会员申请页响应类
*/
public class ApplyForJoinMemberResponse extends ResponseBase {
	//标题	Title	String
	public String Title;
	//内容	Content	String
	public String Content;
	//用户信息	UserInfo	Userinfo 
	public Userinfo UserInfo;
	//系统设置	ProjectSetting	S4ProjectSetting
	public S4ProjectSetting ProjectSetting;
}
