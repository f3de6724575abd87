/*
 * Holds one router code and stores it in the Router table, writing an explicit NULL when empty and
 * passing no selection to insertOrUpdate, whose result is returned.
 */
package t3.model;

import android.content.ContentValues;

import com.tx.ibusiness.core.StringUtil;

import t3.common.ISQLiteHelper;

public class RouterCode {
	public String RouterCode;
    public long Save(ISQLiteHelper dao){
    	ContentValues contentValues=new ContentValues();
    	if(!StringUtil.isEmpty(RouterCode))
    	{
    		contentValues.put("RouterCode", this.RouterCode);
    	}
    	else{
    		contentValues.putNull("RouterCode");
    	}
    	//往表里添加参数值
    	long result = dao.insertOrUpdate(null, null, contentValues, "Router");     	        		
    	return result;
    }
}
