/*
 * Wraps an ORMLite DAO with simple CRUD calls for one entity type, taken from the concrete
 * subclass's type argument. Each method catches SQLException, prints it and returns a default: 0
 * from Add and Count, null from Find and FindById.
 */
package com.tx.ibusiness.imgwidget;

import com.j256.ormlite.dao.Dao;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.List;

public class SqliteManager<T> {

	protected Dao<T,Integer>  dao=null;
	private SqliteHelper helper;
	public SqliteManager(SqliteHelper sqliteHelper) {
		helper=sqliteHelper;
		// entity class comes from the subclass's generic type argument
		ParameterizedType pt=(ParameterizedType)getClass().getGenericSuperclass();
		Type[] params=pt.getActualTypeArguments();
		try {
			dao=helper.getDataDao((Class<T>) params[0]);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public int Add(T model){
		int result=0;
		try{
			// The result is the row count ORMLite reports as created.
			result= dao.create(model);
		}catch(SQLException e){
			e.printStackTrace();
		}
		return result;
	}
	
	public void Delete(int id){
		try {
			dao.deleteById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void Update(T model){
		try {
			dao.update(model);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public T Find(String field,String value){
		T mhdl=null;
		try {
			List<T> list = dao.queryForEq(field, value);
			// Only the first match is returned; no match gives null.
			if (list != null && list.size() > 0)
				mhdl = list.get(0);
		} catch (SQLException e) {
			  e.printStackTrace();
		}
		return mhdl;
	}
	
	public T FindById(int id){
		T mhdl=null;
		try {
			 mhdl =  dao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return mhdl;
	}
	
	public long Count(){
		long count=0;
		try {
			count = dao.countOf();
		} catch (SQLException e) {
			  e.printStackTrace();
		}
		return count;
	}
	
	
}
