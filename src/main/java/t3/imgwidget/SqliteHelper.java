/*
 * Opens the SQLite database with the given file name, using the app's getVersion as its version,
 * and hands out ORMLite DAOs over an AndroidConnectionSource. Tables are not built in onCreate or
 * onUpgrade but on the first DAO request for each entity class.
 */
package t3.imgwidget;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建数据库用的类
 */
public class SqliteHelper extends SQLiteOpenHelper {
	/**
	 * Classes whose tables this instance has already ensured; a class is added only after creation
	 * succeeds, so a failed attempt is retried on the next call.
	 */
	private List<Class<?>> ModelClasses = new ArrayList<Class<?>>();
	private ConnectionSource connectionSource;

	public SqliteHelper(TXApplication context, String dbfilename) {
		super(context, dbfilename, null, context.getVersion());
		connectionSource = new AndroidConnectionSource(this);
	}

	@Override
	public void onCreate(SQLiteDatabase paramSQLiteDatabase) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase paramSQLiteDatabase,
                          int paramInt1, int paramInt2) {

	}

	/**
	 * 获取数据库操作对象，表不存在时先创建
	 */
	public synchronized <T> Dao<T, Integer> getDataDao(Class<T> clazz)
			throws SQLException {
		if (!ModelClasses.contains(clazz)) {
			try {
				TableUtils.createTableIfNotExists(connectionSource, clazz);
				ModelClasses.add(clazz);
			} catch (SQLException e) {
				Log.e(clazz.getName(), "创建数据库失败", e);
				e.printStackTrace();
			}
		}
		// A DAO is returned even when table creation failed.
		return DaoManager.createDao(connectionSource, clazz);
	}
}
