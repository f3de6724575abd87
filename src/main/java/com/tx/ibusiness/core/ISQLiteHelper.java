/*
 * SQLite access contract for raw queries, existence checks, insert-or-update matched by a where
 * clause, and deletes. delete takes one where argument, not an array.
 */
package com.tx.ibusiness.core;

import android.content.ContentValues;
import android.database.Cursor;

public interface ISQLiteHelper {
	Cursor query(String sql);

	boolean exist(String table, String whereClause, String whereArgs[]);

	long insertOrUpdate(String whereClause, String whereArgs[], ContentValues values, String table);

	long delete(String table, String whereClause, String whereArgs);
}
