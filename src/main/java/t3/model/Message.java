/*
 * Holds a received message and manages its row in the Message table through a small state cycle.
 * Save inserts the row once with State set to the NewMessage code, and Unlocked and ViewDetailed
 * later rewrite only the State column of the row whose MessageId matches. The static codes
 * NewMessage, Unlocked and ViewDetailed hold 0, 1 and 2 and are the values written.
 */
package t3.model;

import android.content.ContentValues;
import android.util.Log;

import java.io.Serializable;
import java.util.Date;

import t3.common.ISQLiteHelper;

public class Message implements Serializable{
		public int MessageId;//消息ID
		public String MessageDate;//发送时间
		public String Title;//标题		
		public int Type;//消息类型,1:文字，2:网址，3：图片
		public String Html;
		public String Url;
		public String ImagePath;//缩略图
		public int State;//成功发送 = 0,解锁通知  = 1;进入详情页 = 2;
		public static int NewMessage=0;//新信息
		public static int Unlocked=1;//已解锁
		public static int ViewDetailed=2;//查看详情
		public Message(){

		}
		
	   public long Save(ISQLiteHelper dao){
	    long result = 0;
	    // Only a missing MessageId leads to a write; for an id already present Save returns 0
	    // without touching the row, so a repeat delivery keeps its current State.
	    boolean exists=dao.exist("Message", "MessageId=?", new String[] { String.valueOf(this.MessageId) });
		if(!exists)
		{
		   ContentValues contentValues=new ContentValues();
		   contentValues.put("MessageId",String.valueOf(this.MessageId));
		   contentValues.put("ImagePath", this.ImagePath);
		   contentValues.put("Url", this.Url);
		   contentValues.put("Title", this.Title);
		   contentValues.put("Html", this.Html);
		   contentValues.put("Type", Type);
		   // State starts from the static code, not from this object's State field.
		   contentValues.put("State", NewMessage);
		   contentValues.put("MessageDate", new Date().getTime());
		   //往表里添加参数值
		   result = dao.insertOrUpdate("MessageId=?", new String[] { String.valueOf(this.MessageId) }, contentValues, "Message");     	        		
		}
    	return result;
    }
    
    /**
     * Sets this message's row (its MessageId) to Unlocked.
     */
    public long Unlocked(ISQLiteHelper dao){
    	// Only State goes into the values, so the matched row's other columns are not part of the
    	// update.
    	ContentValues contentValues=new ContentValues();
    	contentValues.put("State", Unlocked);    	    	  
    	long result = dao.insertOrUpdate("MessageId=?", new String[] { String.valueOf(this.MessageId) }, contentValues, "Message");     	        		
    	return result;
    }
    
    /**
     * Same update as Unlocked but with the ViewDetailed code, after logging the id under the tag m
     * id.
     */
    public long ViewDetailed(ISQLiteHelper dao){
    	Log.d("m id", MessageId+"");
    	ContentValues contentValues=new ContentValues();
    	contentValues.put("State", ViewDetailed);    	    	  
    	long result = dao.insertOrUpdate("MessageId=?", new String[] { String.valueOf(this.MessageId) }, contentValues, "Message");     	        		
    	return result;
    }
}
