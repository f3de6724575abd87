package ibusiness.lonfuford.net;

import t3.net.RequestBase;

/**
*会员申请页请求类
*/
public class ApplyForJoinMemberRequest extends RequestBase {
	//卡类型 	CardType 	int 是 1：黄金会员 2：白银会员
	public int CardType;
}
