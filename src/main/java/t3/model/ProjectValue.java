package t3.model;

import java.io.Serializable;

//{
//    "Key":  "发动机型号",
//    "Value":  "G4JPG1"
//}

public class ProjectValue implements Serializable {
    /**
     * Key and Value mirror the JSON shape shown above.
     */
    public String Key;

    public String Value;
}
