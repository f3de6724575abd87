/*
 * Opens a SQLite database whose version is the application's versionCode. ORMLite tables are
 * created lazily, one per entity class, on the first DAO request, which is why onCreate and
 * onUpgrade do nothing.
 */
package com.tx.ibusiness.imgwidget;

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

public class SqliteHelper extends SQLiteOpenHelper{

	private ConnectionSource connectionSource;
	private List<Class<?>> ModelClasses;
	public SqliteHelper(TXApplication context, String name) {
		super(context, name, null, context.getVersion());
		ModelClasses=new ArrayList<Class<?>>();
		connectionSource=new AndroidConnectionSource(this);
	}

	@Override
	public void onCreate(SQLiteDatabase arg0) {
		
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		
		
	}
	
	public synchronized <T> Dao<T,Integer> getDataDao(Class<T> cls) throws SQLException{
		// A class is remembered only after table creation succeeds, so a failed creation is
		// retried on the next call; a DAO is still returned either way.
		if (!ModelClasses.contains(cls)) {
			try {
				TableUtils.createTableIfNotExists(connectionSource, cls);
				ModelClasses.add(cls);
			} catch (SQLException e) {
				Log.e(cls.getName(), "创建数据库失败", e);
				e.printStackTrace();
			}
		}
		
		return DaoManager.createDao(connectionSource, cls);
	}
	
}
