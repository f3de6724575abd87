/*
 * Holds one spare part with name, image, description and integer current and original prices.
 */
package t3.model;

import java.io.Serializable;

public class Parts implements Serializable {

	public int PartsId;
	public String Name;
    public String ImagePath;
    public String PartsDescription;
    public int Price;
    public int OriginalPrice;
}
