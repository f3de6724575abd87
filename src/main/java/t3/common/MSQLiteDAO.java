/*
 * Data access over the shared MSQLiteOpenHelper: raw queries, an existence check, writes and typed
 * reads. Every typed read goes through Read, which maps rows onto new model instances by
 * reflection. A field is filled only when its public name equals a column name or a select alias.
 * The single-row reads take the first row and give an empty object or null when the table is
 * empty.
 */
package t3.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import t3.model.CardInfo;
import t3.model.CustomerMessage;
import t3.model.Message;
import t3.model.RouterCode;
import t3.model.S4ProjectSetting;
import t3.model.Userinfo;

/**
 * The app's local data in ibusiness.db, through MSQLiteOpenHelper. A write with no where clause
 * treats the table as one row: it updates the row there is, or inserts the first.
 */
public class MSQLiteDAO implements ISQLiteHelper {
	private MSQLiteOpenHelper mHelper;

	public MSQLiteDAO(Context context) {
		mHelper = MSQLiteOpenHelper.getInstance(context);
	}

	@Override
	public Cursor query(String sql) {
		// The caller owns the returned cursor and must close it. The SQL takes no bound arguments.
		return mHelper.openReadable().rawQuery(sql, null);
	}

	@Override
	public boolean exist(String table, String whereClause, String[] whereArgs) {
		Cursor cursor = mHelper.openReadable().query(table, null, whereClause, whereArgs, null, null, null);
		try {
			// True only when at least one row matches. The finally closes the cursor on every
			// path.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	@Override
	public long insertOrUpdate(String whereClause, String[] whereArgs, ContentValues values, String table) {
		// Update returns the number of rows changed and insert returns the new row id, so the long
		// means different things on the two paths.
		if (exist(table, whereClause, whereArgs))
			return mHelper.openWritable().update(table, values, whereClause, whereArgs);
		return insert(whereClause, whereArgs, values, table);
	}

	@Override
	public long insert(String whereClause, String[] whereArgs, ContentValues values, String table) {
		// The where arguments are not used here, and every call adds a new row.
		// SQLiteDatabase.insert returns -1 on error.
		return mHelper.openWritable().insert(table, null, values);
	}

	@Override
	public long delete(String table, String whereClause, String whereArgs) {
		// The one argument is wrapped as the only bound value, so whereClause must hold exactly
		// one placeholder.
		return mHelper.openWritable().delete(table, whereClause, new String[] { whereArgs });
	}

	/**
	 * The stored user; an empty one when nobody is logged in. Score is read as AccountIntegral.
	 */
	public Userinfo getUserinfo() {
		List<Userinfo> list = Read(Userinfo.class, "select *, Score as AccountIntegral from UserInfo", null);
		// When the table holds several rows, only the first is used.
		return list.isEmpty() ? new Userinfo() : list.get(0);
	}

	public S4ProjectSetting QueryS4ProjectSetting() {
		List<S4ProjectSetting> list = Read(S4ProjectSetting.class, "select * from S4ProjectSetting", null);
		// Unlike the other single-row reads, this one gives null on an empty table, so callers
		// must check for it.
		return list.isEmpty() ? null : list.get(0);
	}

	public CardInfo QueryCardInfo() {
		List<CardInfo> list = Read(CardInfo.class, "select * from CardInfo", null);
		return list.isEmpty() ? new CardInfo() : list.get(0);
	}

	/**
	 * The thread of one kind, oldest first: 0 complaint, 1 consultation, 2 question.
	 */
	public List<CustomerMessage> QueryCustomerMessage(int type) {
		// The type is bound as text. A type with no rows gives an empty list.
		return Read(CustomerMessage.class, "select * from CustomerMessage where MessageType=?",
				new String[] { String.valueOf(type) });
	}

	/**
	 * The stored router code; an empty one when none is stored.
	 */
	public RouterCode QueryRouterCode() {
		List<RouterCode> list = Read(RouterCode.class, "select * from Router", null);
		return list.isEmpty() ? new RouterCode() : list.get(0);
	}

	/**
	 * The newest saved message still in the NewMessage state, or null.
	 */
	public Message QueryNewestMessage() {
		// MessageDate is cast to integer so it sorts as a number: as text, '9' would sort above
		// '10'.
		List<Message> list = Read(Message.class,
				"select * from Message where State=? order by cast(MessageDate as integer) desc limit 1",
				new String[] { String.valueOf(Message.NewMessage) });
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Each row as a cls, its public fields filled from the columns of the same name.
	 */
	private <T> List<T> Read(Class<T> cls, String sql, String[] args) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = mHelper.openReadable().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				// Needs a public no-argument constructor. A reflection failure is rethrown
				// unchecked.
				T item = cls.newInstance();
				for (Field field : cls.getFields()) {
					int i = cursor.getColumnIndex(field.getName());
					// getColumnIndex gives -1 for an absent column. Absent and NULL columns leave
					// the field at its default.
					if (i < 0 || cursor.isNull(i))
						continue;
					// Only String, int and double fields are filled. Fields of other types keep
					// their defaults.
					if (field.getType() == String.class)
						field.set(item, cursor.getString(i));
					else if (field.getType() == int.class)
						field.setInt(item, cursor.getInt(i));
					else if (field.getType() == double.class)
						field.setDouble(item, cursor.getDouble(i));
				}
				list.add(item);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
		return list;
	}
}
