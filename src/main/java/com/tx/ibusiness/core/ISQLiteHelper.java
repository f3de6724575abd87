package com.tx.ibusiness.core;

import android.content.ContentValues;
import android.database.Cursor;

public interface ISQLiteHelper {
	Cursor query(String sql);

	boolean exist(String table, String whereClause, String whereArgs[]);

	long insertOrUpdate(String table, String columns[], ContentValues values, String whereClause);

	long delete(String table, String whereClause, String whereArgs);
}
