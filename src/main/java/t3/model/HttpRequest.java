/*
 * Describes one outgoing HTTP call; Method defaults to GET, and the Hashtable fields reject null
 * keys and values.
 */
package t3.model;

import java.util.Hashtable;

public class HttpRequest {
	
    public String Method="GET";

    public String Url;

    public String PostString;

    public Hashtable<Object,Object> PostData;
    
    public Hashtable<Object,Object> Headers;
    
    public CacheOption CacheOption;
}
