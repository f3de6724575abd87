package ibusiness.lonfuford.net;

import t3.net.ResponseBase;

/**
*获取权限信息响应类
*/
public class GetTokenTypeResponse extends ResponseBase {
	//权限类型	TokenType	int
	public int TokenType;
}
