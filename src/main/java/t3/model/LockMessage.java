/*
 * Holds a push message and saves it at most once into the LockMessage table, keyed by its
 * Messageid.
 */
package t3.model;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.Date;

import t3.common.ISQLiteHelper;

public class LockMessage implements Serializable {
		public int Messageid;//消息ID
		public String Title;//标题
		public String Content;//内容简介
		public boolean ContentIsHtml;//是否有详细内容
		public String Url;//详细内容地址
		public String Imageurl;//缩略图
		public String MessageDate;//发送时间
	    
   
    public long Save(ISQLiteHelper dao){
    	long result = 0;
    	// The existence check comes first so a message already stored is left untouched and Save
    	// returns 0. Example: saving id 7 twice writes on the first call and returns 0 on the
    	// second.
    	boolean exists=dao.exist("LockMessage", "MessageId=?", new String[] { String.valueOf(this.Messageid) });
    	if(!exists)
    	{
    		ContentValues contentValues=new ContentValues();
        	// The id is stored in string form, matching the string argument used in the existence
        	// check and the update selection.
        	contentValues.put("MessageId", String.valueOf(this.Messageid));
        	contentValues.put("Title", this.Title);
        	contentValues.put("Content", this.Content);
        	if(this.ContentIsHtml)
        	{
        		contentValues.put("ContentIsHtml", String.valueOf(0));
        	}
        	else{
        		contentValues.put("ContentIsHtml", String.valueOf(1));
        	}
        	contentValues.put("Url", this.Url);
        	contentValues.put("Imageurl", this.Imageurl);
        	// Stores the save time in epoch milliseconds, not this object's MessageDate string.
        	contentValues.put("MessageDate", new Date().getTime());
        	    	
        	//往表里添加参数值
        	 result = dao.insertOrUpdate("MessageId=?", new String[] { String.valueOf(this.Messageid) }, contentValues, "LockMessage");     	        		
    	}
    	return result;
    }
}
