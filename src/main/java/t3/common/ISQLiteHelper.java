/*
 * Adds insert to the base helper. MSQLiteDAO's insertOrUpdate falls back to it when no row
 * matches.
 */
package t3.common;

import android.content.ContentValues;

/**
 * com.tx.ibusiness.core.ISQLiteHelper with a plain insert.
 */
public interface ISQLiteHelper extends com.tx.ibusiness.core.ISQLiteHelper {
	long insert(String whereClause, String whereArgs[], ContentValues values, String table);
}
