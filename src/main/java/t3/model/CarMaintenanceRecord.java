/*
 * Holds one vehicle maintenance or repair record as public fields; ServiceType and Status are
 * integer codes and ArrivalDateTime stays a string.
 */
package t3.model;

import java.io.Serializable;

/// <summary>
/// 车辆保养维修记录
/// </summary>
public class CarMaintenanceRecord implements Serializable {		
    public int RecordId;
    public String ArrivalDateTime;
    public String Mobile;
    public String CarNo;
    public String CarModel;
    public int TripDistance;
    public int ServiceType;//服务类型
    public int Status;//当前状态 0：已登记
    public String Name;
    public String Description;
}
