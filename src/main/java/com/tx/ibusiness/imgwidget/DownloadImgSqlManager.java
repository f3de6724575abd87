/*
 * Saves downloaded images through SqliteManager, and on every 200th Add deletes the rows whose
 * lastuse is older than three days.
 */
package com.tx.ibusiness.imgwidget;

import android.util.Log;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Date;

public class DownloadImgSqlManager extends SqliteManager<DownloadImage>{
	private int inserttime=0;
	public DownloadImgSqlManager(SqliteHelper hlp) {
		super(hlp);
	}
	
	@Override
	public int Add(DownloadImage model){
		int result = super.Add(model );
		inserttime++;
		// A failed delete is only printed; the insert result is still returned.
		if(inserttime>=200){
			inserttime=0;
			
			try {
				this.clear();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private void clear() throws SQLException{
		Log.d("NetImageView","clear");
		long time = new Date().getTime();
		// 259200000 ms = 3 × 24 × 3600 × 1000.
		long bjtime = time - 259200000; //仅保存3天的数据。
		 DeleteBuilder<DownloadImage, Integer> delBuilder = dao.deleteBuilder();
		  delBuilder.where().lt("lastuse", bjtime);
		 PreparedDelete<DownloadImage> prepareQery = delBuilder.prepare();
		 dao.delete(prepareQery);
		 
	}
	
	

}
