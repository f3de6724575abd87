package t3.net;

import java.io.Serializable;

public class GetSoftVersionResponse  extends  ResponseBase implements Serializable {

    public String DownloadUrl;
    public String UpgradeInstructions;
    public String FunctionDescription;
    /**
     * VersionUpdate parses this with Float.valueOf, so it must be numeric.
     */
    public String VersionNo;
    

}
