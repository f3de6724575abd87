/*
 * Holds the gold and silver membership card texts, images, coupon details and hotline, and saves
 * them as one row of the CardInfo table. Save turns each of the fourteen string fields into a
 * column of the same name, writing an explicit SQL NULL where StringUtil.isEmpty reports the field
 * empty, so that column is set to NULL rather than left out of the row. The finished row goes to
 * the helper's insertOrUpdate with no selection, and whatever that call returns is handed back
 * unchanged.
 */
package t3.model;

import android.content.ContentValues;

import java.io.Serializable;

import t3.common.ISQLiteHelper;
import t3.common.StringUtil;

	public class CardInfo implements Serializable {
		public String GoldCardImagePath;
		public String SilverCardImagePath;
		public String GoldCardContent;
		public String SilverCardContent;
	    public String CustomerService;//客服热线
	    public String FinallyInputDate;//最后更新时间
	    public String GoldCardCouponName;//金卡礼券名称
	    public String GoldCardCouponInstructions;//金卡礼券使用说明
	    public String SilverCardCouponName;//银卡礼券名称
	    public String SilverCardCouponInstructions;//银卡礼券使用说明
	    public String GoldCardApplicationContent;//办卡协议
	    public String SilverCardApplicationContent;//办卡协议
	    public String GoldCardCouponPath;//金卡礼券
	    public String SilverCardCouponPath;//银卡礼券源地址
	    
	    /**
	     * dao must be non-null, since it is dereferenced once all values are built. Example: with
	     * only GoldCardImagePath set to a.png and every other field empty, the row carries that
	     * one value plus thirteen NULL columns.
	     */
	    public long Save(ISQLiteHelper dao){
	    	ContentValues contentValues=new ContentValues();
	    	if(!StringUtil.isEmpty(this.GoldCardImagePath))
	    	{
	    		contentValues.put("GoldCardImagePath", this.GoldCardImagePath);
	    	}
	    	else{
	    		contentValues.putNull("GoldCardImagePath");
	    	}
	    	// The test is written the other way round from its neighbours but gives the same
	    	// result: empty becomes NULL, anything else is stored.
	    	if(StringUtil.isEmpty(this.GoldCardContent))
	    	{
	    		contentValues.putNull("GoldCardContent");
	    	}
	    	else{
	    		contentValues.put("GoldCardContent", this.GoldCardContent);
	    	}
	    	if(!StringUtil.isEmpty(this.CustomerService))
	    	{
	    		contentValues.put("CustomerService", this.CustomerService);
	    	}
	    	else{
	    		contentValues.putNull("CustomerService");
	    	}
	    	if(!StringUtil.isEmpty(this.SilverCardImagePath))
	    	{
	    		contentValues.put("SilverCardImagePath", this.SilverCardImagePath);
	    	}
	    	else{
	    		contentValues.putNull("SilverCardImagePath");
	    	}
	    	if(!StringUtil.isEmpty(this.SilverCardContent))
	    	{
	    		contentValues.put("SilverCardContent", this.SilverCardContent);
	    	}
	    	else{
	    		contentValues.putNull("SilverCardContent");
	    	}
	    	// FinallyInputDate is stored as the string it is; no date parsing or checking happens
	    	// here.
	    	if(!StringUtil.isEmpty(this.FinallyInputDate))
	    	{
	    		contentValues.put("FinallyInputDate", this.FinallyInputDate);
	    	}
	    	else{
	    		contentValues.putNull("FinallyInputDate");
	    	}
	    	if(!StringUtil.isEmpty(this.GoldCardCouponName))
	    	{
	    		contentValues.put("GoldCardCouponName", this.GoldCardCouponName);
	    	}
	    	else{
	    		contentValues.putNull("GoldCardCouponName");
	    	}
	    	if(!StringUtil.isEmpty(this.GoldCardCouponInstructions))
	    	{
	    		contentValues.put("GoldCardCouponInstructions", this.GoldCardCouponInstructions);
	    	}
	    	else{
	    		contentValues.putNull("GoldCardCouponInstructions");
	    	}
	    	if(!StringUtil.isEmpty(this.SilverCardCouponName))
	    	{
	    		contentValues.put("SilverCardCouponName", this.SilverCardCouponName);
	    	}
	    	else{
	    		contentValues.putNull("SilverCardCouponName");
	    	}
	    	if(!StringUtil.isEmpty(this.SilverCardCouponInstructions))
	    	{
	    		contentValues.put("SilverCardCouponInstructions", this.SilverCardCouponInstructions);
	    	}
	    	else{
	    		contentValues.putNull("SilverCardCouponInstructions");
	    	}
	    	if(!StringUtil.isEmpty(this.GoldCardApplicationContent))
	    	{
	    		contentValues.put("GoldCardApplicationContent", this.GoldCardApplicationContent);
	    	}
	    	else{
	    		contentValues.putNull("GoldCardApplicationContent");
	    	}
	    	if(!StringUtil.isEmpty(this.SilverCardApplicationContent))
	    	{
	    		contentValues.put("SilverCardApplicationContent", this.SilverCardApplicationContent);
	    	}
	    	else{
	    		contentValues.putNull("SilverCardApplicationContent");
	    	}
	    	if(!StringUtil.isEmpty(this.GoldCardCouponPath))
	    	{
	    		contentValues.put("GoldCardCouponPath", this.GoldCardCouponPath);
	    	}
	    	else{
	    		contentValues.putNull("GoldCardCouponPath");
	    	}
	    	if(!StringUtil.isEmpty(this.SilverCardCouponPath))
	    	{
	    		contentValues.put("SilverCardCouponPath", this.SilverCardCouponPath);
	    	}
	    	else{
	    		contentValues.putNull("SilverCardCouponPath");
	    	}
	    	// No selection or arguments are passed, so the table name and the values are all
	    	// insertOrUpdate receives to decide between inserting and updating.
	    	long insertId=dao.insertOrUpdate(null, null, contentValues, "CardInfo");
	    	return insertId;
	    }
	}
