/*
 * Maps a message to rows of the SQLite table Message through ISQLiteHelper, keyed by MessageId.
 * Save inserts a row only when no row with that id exists. Unlocked and ViewDetailed later rewrite
 * just the State column of that row.
 */
package com.tx.ibusiness.dto;

import android.content.ContentValues;
import android.util.Log;

import com.tx.ibusiness.core.ISQLiteHelper;

import java.io.Serializable;
import java.util.Date;

@SuppressWarnings("serial")
public class Message implements Serializable
{
	public int MessageId;

	public String	ImagePath;


	public String	Title;

	public String	Html;

	public int Type;

	public String	Url;

	/**
	 * State codes written to the State column: 0 new, 1 unlocked, 2 detail viewed.
	 */
	public static int NewMessage = 0,Unlocked = 1 , ViewDetailed = 2;

	/**
	 * 状态，NewMessage Unlocked ViewDetailed
	 */
	public int State;
	
	public String MessageDate;
	
	public long Save(ISQLiteHelper dao) {
		
		long ret = 0;
		// An existing id returns 0 and leaves the stored row, State included, unchanged.
		if (dao.exist("Message", "MessageId=?",
				new String[] { String.valueOf(this.MessageId) })) { // 要是已经存在，那就算成功
			ret = 0;
		} else { // 不存在的话就插数据吧~
			ContentValues values = new ContentValues();

			values.put("MessageId", String.valueOf(this.MessageId));
			values.put("ImagePath", this.ImagePath);
			values.put("Url", this.Url);
			values.put("Title", this.Title);
			values.put("Html", this.Html);
			values.put("Type", this.Type);
			// A newly saved message always starts as NewMessage, whatever this.State holds.
			values.put("State", NewMessage);
			// Stores the save time in epoch milliseconds; the MessageDate field is not written.
			values.put("MessageDate", (new Date()).getTime());
			
			ret = dao.insertOrUpdate("MessageId=?", new String[] { String.valueOf(this.MessageId) }, values, "Message");
		}
		return ret;
	}
	/**
	 * 更新状态为Unlocked
	 */
	public long Unlocked(ISQLiteHelper dao) {
		ContentValues values = new ContentValues();

		// Here Unlocked means the static code 1, since fields and methods have separate
		// namespaces.
		values.put("State", Unlocked);
		return dao.insertOrUpdate("MessageId=?", new String[] { String.valueOf(this.MessageId) }, values, "Message");
	}
	/**
	 * 更新状态为ViewDetailed
	 */
	public long ViewDetailed(ISQLiteHelper dao) {
		Log.d("m id",String.valueOf(this.MessageId));
		ContentValues values = new ContentValues();

		values.put("State", ViewDetailed);
		return dao.insertOrUpdate("MessageId=?", new String[] { String.valueOf(this.MessageId) }, values, "Message");
	}
}
