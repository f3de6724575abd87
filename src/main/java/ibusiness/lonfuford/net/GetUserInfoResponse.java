/*
 * Response carrying the customer's user record in the shared Userinfo model.
 */
package ibusiness.lonfuford.net;

import t3.model.Userinfo;
import t3.net.ResponseBase;

/**
*获取客户信息响应类
*/
public class GetUserInfoResponse extends ResponseBase {
	public Userinfo UserInfo;
}
