/*
 * Holds the store's basic settings: name, description, phone lines, address, map coordinates,
 * logo, appointment options and query link, and saves them as one row of the S4ProjectSetting
 * table. Save copies every field into a column, with optional strings written as explicit NULLs
 * when StringUtil.isEmpty reports them empty. It then passes the row to insertOrUpdate with no
 * selection and returns that call's result.
 */
package t3.model;

import android.content.ContentValues;

import java.io.Serializable;

import t3.common.ISQLiteHelper;
import t3.common.StringUtil;

/// <summary>
 /// 微网客户基础设置
 /// </summary>
public class S4ProjectSetting implements Serializable {

	public String StoreName;
    public String StoreDescription;
    public String SaleTel;
    public String AfterSaleTel;
    public String RescueTel;
    public String NightRescueTel;
    public String CustomerCenterTel;
    public String AppointmentTel;
    public String Address;
    public String StoreImagePath;
    public double Longitude;//经纬度
    public double Latitude;//经纬度
    public String Logo;//小图标
    public String AppointmentTimeValue;
    public String ViolationQueryUrl;//违章查询url
    public int TokenType;
    public String AppointmentPolicy;
    
    public long Save(ISQLiteHelper dao){
		ContentValues contentValues=new ContentValues();
		// StoreName and StoreDescription skip the emptiness test, so they go in exactly as held,
		// including null.
		contentValues.put("StoreName",this.StoreName);
		contentValues.put("StoreDescription", this.StoreDescription);
		if(!StringUtil.isEmpty(this.SaleTel))
		{
			contentValues.put("SaleTel", this.SaleTel);
		}
		else{
			contentValues.putNull("SaleTel");
		}
		if(!StringUtil.isEmpty(this.AfterSaleTel))
		{
			contentValues.put("AfterSaleTel", this.AfterSaleTel);
		}
		else{
			contentValues.putNull("AfterSaleTel");
		}
		if(!StringUtil.isEmpty(this.RescueTel))
		{
			contentValues.put("RescueTel", this.RescueTel);
		}
		else{
			contentValues.putNull("RescueTel");
		}
		if(!StringUtil.isEmpty(this.NightRescueTel))
		{
			contentValues.put("NightRescueTel", this.NightRescueTel);
		}
		else{
			contentValues.putNull("NightRescueTel");
		}
		if(!StringUtil.isEmpty(this.CustomerCenterTel))
		{
			contentValues.put("CustomerCenterTel", this.CustomerCenterTel);
		}
		else{
			contentValues.putNull("CustomerCenterTel");
		}
		if(!StringUtil.isEmpty(this.AppointmentTel))
		{
			contentValues.put("AppointmentTel", this.AppointmentTel);
		}
		else{
			contentValues.putNull("AppointmentTel");
		}
		if(!StringUtil.isEmpty(this.Address))
		{
			contentValues.put("Address", this.Address);
		}
		else{
			contentValues.putNull("Address");
		}
		if(!StringUtil.isEmpty(this.StoreImagePath))
		{
			contentValues.put("StoreImagePath", this.StoreImagePath);
		}
		else{
			contentValues.putNull("StoreImagePath");
		}
		// Coordinates and TokenType are primitives and always written; an unset object gives 0.0
		// and 0 rather than NULL. The longitude key is lowercase, which SQLite still matches to
		// its column because column names are compared without regard to case.
		contentValues.put("longitude",this.Longitude);		
		contentValues.put("Latitude",this.Latitude);	
		if(!StringUtil.isEmpty(this.Logo))
		{
			contentValues.put("Logo",this.Logo);
		}
		else{
			contentValues.putNull("Logo");
		}
		// AppointmentTimeValue is kept as the raw string; no parsing happens here.
		if(!StringUtil.isEmpty(this.AppointmentTimeValue))
		{
			contentValues.put("AppointmentTimeValue",this.AppointmentTimeValue);
		}
		else{
			contentValues.putNull("AppointmentTimeValue");
		}
		contentValues.put("TokenType", this.TokenType);
		if(!StringUtil.isEmpty(this.ViolationQueryUrl))
		{
			contentValues.put("ViolationQueryUrl", this.ViolationQueryUrl);
		}
		else{
			contentValues.putNull("ViolationQueryUrl");
		}
		if(!StringUtil.isEmpty(this.AppointmentPolicy))
		{
			contentValues.put("AppointmentPolicy", this.AppointmentPolicy);
		}
		else{
			contentValues.putNull("AppointmentPolicy");
		}

		//保存到本地数据库
		long result = dao.insertOrUpdate(null, null, contentValues, "S4ProjectSetting");     	        		
		return result;
}
}
