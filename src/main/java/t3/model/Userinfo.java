/*
 * Holds a customer's profile, vehicle, card and account figures, and saves them as one row of the
 * Userinfo table. Save copies all 25 fields into columns: optional strings become explicit NULLs
 * when StringUtil.isEmpty reports them empty, and integer fields are written as they are. The
 * finished row goes to insertOrUpdate with no selection, and that call's result is returned.
 */
package t3.model;

import android.content.ContentValues;

import java.io.Serializable;

import t3.common.ISQLiteHelper;
import t3.common.StringUtil;

public class Userinfo implements Serializable {
	/**
	 * SessionKey is saved along with the profile, so the stored row also holds the session value.
	 */
	public String SessionKey;
		public String Mobile;//手机号
		public String Name;//姓名
		public String DateOfBuyCar;//购车日期
		public String LicensePlate;//车牌号
		public String FrameNO;//车架号
		public int TripDistance;//行车里程
		public String Email;//邮箱
		public String QQ;//QQ号
		public int CarSeriesId;
		public String CarSeriesName;//车系
		public String CarmodelId;
		public String CarmodelName;//车型
		public int Sex;//0：男，1：女
		public int Status;//0:未审核 1：审核 2:注销
		public String Birthday;//生日
	    public String CarModelImagePath;//车型图片
	    public String AccountIntegral;//积分
		public String AccountBalance;//余额账户
		public int RemainingBalance;//剩余余额
	    public String Cardno;//卡Id
	    public int CardType;//0：普通卡 1：银卡 2：金卡
	    public int CustomerLevel;//客户等级
	    public String UserCode;
		public String Region;
		
	    /**
	     * Example: with Mobile set and Email empty, the row gets the Mobile value and Email =
	     * NULL, while an unset TripDistance is still written as 0.
	     */
	    public long Save(ISQLiteHelper dao){
	    	ContentValues contentValues=new ContentValues();
	    	if(!StringUtil.isEmpty(this.UserCode))
	    	{
	    		contentValues.put("UserCode", this.UserCode);
	    	}
	    	else{
	    		contentValues.putNull("UserCode");
	    	}
	    	// Sex is always written, and 0 is also the default of an unset int, so an unset Sex
	    	// cannot be told apart from code 0 in the row.
	    	contentValues.put("Sex", this.Sex);
	    	if(StringUtil.isEmpty(this.Birthday))
	    	{
	    		contentValues.putNull("Birthday");
	    	}
	    	else{
	    		contentValues.put("Birthday", this.Birthday);
	    	}
	    	if(!StringUtil.isEmpty(this.QQ))
	    	{
	    		contentValues.put("QQ", this.QQ);
	    	}
	    	else{
	    		contentValues.putNull("QQ");
	    	}
	    	if(!StringUtil.isEmpty(this.Email))
	    	{
	    		contentValues.put("Email", this.Email);
	    	}
	    	else{
	    		contentValues.putNull("Email");
	    	}
	    	if(!StringUtil.isEmpty(this.FrameNO))
	    	{
	    		contentValues.put("FrameNO", this.FrameNO);
	    	}
	    	else{
	    		contentValues.putNull("FrameNO");
	    	}
	    	if(!StringUtil.isEmpty(this.LicensePlate))
	    	{
	    		contentValues.put("LicensePlate", this.LicensePlate);
	    	}
	    	else{
	    		contentValues.putNull("LicensePlate");
	    	}
	    	contentValues.put("CarSeriesId", this.CarSeriesId);
	    	if(!StringUtil.isEmpty(this.CarSeriesName))
	    	{
	    		contentValues.put("CarSeriesName", this.CarSeriesName);
	    	}
	    	else{
	    		contentValues.putNull("CarSeriesName");
	    	}
	    	// CarmodelId is a String yet skips the emptiness test, so it goes in exactly as held,
	    	// including null or empty.
	    	contentValues.put("CarmodelId", this.CarmodelId);
	    	if(!StringUtil.isEmpty(this.CarmodelName))
	    	{
	    		contentValues.put("CarmodelName", this.CarmodelName);
	    	}
	    	else{
	    		contentValues.putNull("CarmodelName");
	    	}

	    	if(!StringUtil.isEmpty(this.Mobile))
	    	{
	    		contentValues.put("Mobile", this.Mobile);
	    	}
	    	else{
	    		contentValues.putNull("Mobile");
	    	}
	    	if(!StringUtil.isEmpty(this.Name))
	    	{
	    		contentValues.put("Name", this.Name);
	    	}
	    	else{
	    		contentValues.putNull("Name");
	    	}
	    	if(!StringUtil.isEmpty(this.DateOfBuyCar))
	    	{
	    		contentValues.put("DateOfBuyCar", this.DateOfBuyCar);
	    	}
	    	else{
	    		contentValues.putNull("DateOfBuyCar");
	    	}
	    	contentValues.put("TripDistance", this.TripDistance);
	    	if(!StringUtil.isEmpty(this.CarModelImagePath))
	    	{
	    		contentValues.put("CarModelImagePath", this.CarModelImagePath);
	    	}
	    	else{
	    		contentValues.putNull("CarModelImagePath");
	    	}
	    	if(!StringUtil.isEmpty(this.SessionKey))
	    	{
	    		contentValues.put("SessionKey", this.SessionKey);
	    	}
	    	else{
	    		contentValues.putNull("SessionKey");
	    	}
	    	// AccountIntegral goes to a column named Score, not one named after the field; readers
	    	// of the table must use that name.
	    	if(!StringUtil.isEmpty(this.AccountIntegral))
	    	{
	    		contentValues.put("Score", this.AccountIntegral);
	    	}
	    	else{
	    		contentValues.putNull("Score");
	    	}
	    	// RemainingBalance and CustomerLevel are ints and always written, while AccountBalance
	    	// below is a string that can become NULL.
	    	contentValues.put("RemainingBalance", this.RemainingBalance);
	    	contentValues.put("CustomerLevel", this.CustomerLevel);	    		        	
	    	if(!StringUtil.isEmpty(this.Cardno))
	    	{
	    		contentValues.put("Cardno", this.Cardno);
	    	}
	    	else{
	    		contentValues.putNull("Cardno");
	    	}
	    	if(!StringUtil.isEmpty(this.Region))
	    	{
	    		contentValues.put("Region", this.Region);
	    	}
	    	else{
	    		contentValues.putNull("Region");
	    	}
	    	contentValues.put("Status", this.Status);
	    	contentValues.put("CardType", this.CardType);
	    	if(!StringUtil.isEmpty(this.AccountBalance))
	    	{
	    		contentValues.put("AccountBalance", this.AccountBalance);
	    	}
	    	else{
	    		contentValues.putNull("AccountBalance");
	    	}
	    	
	    	// No selection is passed, so the table name and the values are all insertOrUpdate
	    	// receives to choose between inserting and updating; insertId is that call's return
	    	// value as is.
	    	long insertId=dao.insertOrUpdate(null, null, contentValues, "Userinfo");
	    	return insertId;
	    }
}
