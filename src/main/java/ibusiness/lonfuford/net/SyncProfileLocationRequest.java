/*
 * Location text plus latitude and longitude as strings for the SyncProfileLocation operation.
 */
package ibusiness.lonfuford.net;

import t3.net.RequestBase;

public class SyncProfileLocationRequest extends RequestBase {
    public String Location;
    public String Latitude;
    public String Longitude;
}
