/*
 * Registration reply carrying project settings and user info alongside the ResponseBase fields.
 */
package ibusiness.lonfuford.net;

import t3.model.S4ProjectSetting;
import t3.model.Userinfo;
import t3.net.ResponseBase;

public class RegisterResponse extends ResponseBase {
    public S4ProjectSetting ProjectSetting;
    public Userinfo UserInfo;
}
