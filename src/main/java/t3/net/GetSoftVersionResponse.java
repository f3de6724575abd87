package t3.net;

import java.io.Serializable;

public class GetSoftVersionResponse  extends  ResponseBase implements Serializable {

    public String DownloadUrl;
    public String UpgradeInstructions;
    public String FunctionDescription;
    /**
     * VersionUpdate compares it part by dotted part, so each part must be numeric.
     */
    public String VersionNo;
    

}
