/*
 * Holds one customer message and stores it in the CustomerMessage table. Save writes the three
 * string fields as values, or as explicit NULLs when StringUtil.isEmpty reports them empty, writes
 * both integer codes as they are, and returns what dao.insert returns.
 */
package t3.model;

import android.content.ContentValues;

import java.io.Serializable;

import t3.common.ISQLiteHelper;
import t3.common.StringUtil;

/// <summary>
    /// 顾客留言
    /// </summary>
	public class CustomerMessage implements Serializable {
		public String CustomerMessageId;//留言ID
		public String MessageDate;//留言时间
		public String Message;//留言内容
	    public int MessageType;//留言类型0：未读 1：已读
	    public int QuestionType;//留言类型:0 :发出 1：接收
	    public long Save(ISQLiteHelper dao){
	    	ContentValues contentValues=new ContentValues();
	    	if(!StringUtil.isEmpty(CustomerMessageId))
	    	{
	    		contentValues.put("CustomerMessageId", CustomerMessageId);
	    	}
	    	else{
	    		contentValues.putNull("CustomerMessageId");
	    	}
	    	if(StringUtil.isEmpty(Message))
	    	{
	    		contentValues.putNull("Message");
	    	}
	    	else{
	    		contentValues.put("Message",Message);
	    	}
	    	if(!StringUtil.isEmpty(MessageDate))
	    	{
	    		contentValues.put("MessageDate",MessageDate);
	    	}
	    	else{
	    		contentValues.putNull("MessageDate");
	    	}
	    	// MessageType and QuestionType are always written, so an unset code is stored as 0,
	    	// not NULL.
	    	contentValues.put("MessageType", MessageType);
	    	contentValues.put("QuestionType", QuestionType);
	    	//往表里添加参数值
	    	long result = dao.insert(null, null, contentValues, "CustomerMessage");     	        		
	    	return result;
	    }
	}
