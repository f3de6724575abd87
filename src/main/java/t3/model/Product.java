/*
 * Holds one redeemable product with its integer point cost.
 */
package t3.model;

import java.io.Serializable;

public class Product implements Serializable {

	public int ProductId;
	public String Name;
	public int Point;
    public String ImagePath;
    public String ProductDescription;
}
