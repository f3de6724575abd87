/*
 * Holds one key/value specification pair as two strings, listed by CarModel.
 */
package t3.model;

import java.io.Serializable;

public class ProjectNameValue implements Serializable{
	
    public String ProjectKey;

    public String ProjectValue;
}
