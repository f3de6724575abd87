/*
 * SyncProfile reply exposing the returned user info next to the ResponseBase fields.
 */
package ibusiness.lonfuford.net;

import t3.model.Userinfo;
import t3.net.ResponseBase;

public class SyncProfileResponse extends ResponseBase {
    public Userinfo UserInfo;
}
