/*
 * Public fields for a new account, sent to the Register operation. Birthday and coordinates travel
 * as strings, and Sex is the only int field.
 */
package ibusiness.lonfuford.net;

import t3.net.RequestBase;

public class RegisterRequest extends RequestBase {
    public String Mobile;
    public String Password;
    public String LicensePlate;
    public String FrameNO;
    public String Name;
    public String Birthday;
    public String Region;
    public String Location;
    public String Latitude;
    public String Longitude;
    public String Email;
    public int Sex;
}
