/*
 * Generic base for a single-entity table: the constructor finds the entity class and gets its DAO
 * from SqliteHelper. The CRUD methods wrap that DAO, print any SQLException and return 0 or null
 * instead of throwing.
 */
package t3.imgwidget;

import com.j256.ormlite.dao.Dao;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.List;

public class SqliteManager<T> {
	private SqliteHelper helper;
	protected Dao<T, Integer> dao = null;

	public SqliteManager(SqliteHelper hlp) {
		helper = hlp;
		// 从子类声明的泛型参数取得实体类型
		ParameterizedType parameterizedType = (ParameterizedType) getClass()
				.getGenericSuperclass();
		// This works only through a subclass that fixes the type argument, as
		// DownloadImgSqlManager does with DownloadImage. A plain new SqliteManager<X> has Object
		// as its superclass, so the ParameterizedType cast throws ClassCastException.
		Type[] actualTypeArguments = parameterizedType.getActualTypeArguments();
		try {
			@SuppressWarnings("unchecked")
			Class<T> clazz = (Class<T>) actualTypeArguments[0];
			dao = helper.getDataDao(clazz);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 插入数据，返回插入的行数
	 */
	public int Add(T model) {
		try {
			// A return of 0 can also mean that the insert threw.
			return dao.create(model);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 根据其id删除数据
	 */
	public void Delete(int id) {
		try {
			dao.deleteById(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新数据
	 */
	public void Update(T model)
	{
		try {
			dao.update(model);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * 查询，返回第一条匹配的数据
     */
    public T Find(String field,String value)
    {
    	List<T> result;
    	try {
			result=dao.queryForEq(field, value);
			// Only the first of several matching rows is returned, and null covers both no match
			// and a query error.
			if (result!=null&&result.size()>0){
				return result.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    /**
     * 根据id查询
     */
    public T FindById(int id)
    {
    	try {
    		return dao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    /**
     * 获取数据库中数据的条数
     */
    public long Count()
    {
    	try {
			return dao.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	return 0;
    }
}
