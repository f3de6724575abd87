/*
 * Holds a car series' id, name and image path.
 */
package t3.model;

import java.io.Serializable;

/// <summary>
/// 车系
/// </summary>
public class CarSeries implements Serializable {
	public int CarSeriesId;
    public String Name;
    public String ImagePath;
}
