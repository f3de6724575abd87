/*
 * Holds a pushed message and writes it into the LockMessage table, keyed by MessageId, through the
 * helper's insertOrUpdate. Unlike Message.Save and LockMessage.Save, no existence check comes
 * first, so every call hands the row to insertOrUpdate.
 */
package t3.model;

import android.content.ContentValues;

import java.io.Serializable;

import t3.common.ISQLiteHelper;
import t3.common.StringUtil;

public class NewMessage implements Serializable {
		public int MessageId;//消息ID
		public int Type;//推送类型0：纯文本，1：带链接
		public String Title;
		public String ImagePath;//缩略图地址
	    public String Html;
	    public String Url;
	    public String MessageDate;
	    public long Save(ISQLiteHelper dao){
	    	ContentValues contentValues=new ContentValues();
	    	// MessageId is put as an int here, while the selection passes its string form.
	    	contentValues.put("MessageId",this.MessageId);
	    	if(!StringUtil.isEmpty(ImagePath))
	    	{
	    		contentValues.put("ImagePath",this.ImagePath);
	    	}
	    	else{
	    		contentValues.putNull("ImagePath");
	    	}
	    	if(!StringUtil.isEmpty(Url))
	    	{
	    		contentValues.put("Url",this.Url);
	    	}
	    	else{
	    		contentValues.putNull("Url");
	    	}
	    	if(!StringUtil.isEmpty(Html))
	    	{
	    		contentValues.put("Html",this.Html);
	    	}
	    	else{
	    		contentValues.putNull("Html");
	    	}
	    	if(!StringUtil.isEmpty(Title))
	    	{
	    		contentValues.put("Title", this.Title);
	    	}
	    	else{
	    		contentValues.putNull("Title");
	    	}
	    	contentValues.put("Type", this.Type);
	    	// MessageDate is stored as held, even when null or empty, unlike the four string
	    	// fields above that become explicit NULLs.
	    	contentValues.put("MessageDate",this.MessageDate);
	    	    	
	    	//往表里添加参数值
	    	long result = dao.insertOrUpdate("MessageId=?", new String[] { String.valueOf(this.MessageId) }, contentValues, "LockMessage");     	        		
	    	return result;
	    }
	}
