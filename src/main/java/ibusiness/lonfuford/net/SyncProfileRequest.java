/*
 * Mobile, email and region strings sent to the SyncProfile operation.
 */
package ibusiness.lonfuford.net;

import t3.net.RequestBase;

public class SyncProfileRequest extends RequestBase {
    public String Mobile;
    public String Email;
    public String Region;
}
