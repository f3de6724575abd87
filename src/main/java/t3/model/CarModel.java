/*
 * Holds one car model's specification, pricing text and policy fields, all as strings apart from
 * its two integer ids. CarSeriesId links a model to a CarSeries, and extra specification items
 * arrive as two lists of key/value pairs.
 */
package t3.model;

import java.io.Serializable;
import java.util.List;

/// <summary>
/// 车型
/// </summary>
public class CarModel implements Serializable {
	public int CarModelId;
	public int CarSeriesId;
    public String PromotionRate;
    public String Name;
    public String ImagePath;
    public String EngineCapacity;//排量
    public String Gearbox;
    public String FuelConsumption;
    public String LongWideHigh;
    public String Wheelbase;
    public String Tread;
    public String OilTankCapacity;
    public String MaximumTorque;
    public String RatedPower;
    public String EngineType;
    public String TyreSize;
    public String AutomobileGear;
    public String Color;
    public String Policy;
    public String PolicyHtml;
    public String OfficialQuote;
    public List<ProjectValue> ProjectValue;
    public List<ProjectNameValue>  ProjectNameValue;
}
