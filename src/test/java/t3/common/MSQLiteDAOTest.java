package t3.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import t3.application.T3Application;
import t3.model.LockMessage;
import t3.model.NewMessage;
import t3.model.Userinfo;

/** The models' Save methods and the DAO's reads over ibusiness.db. */
@RunWith(RobolectricTestRunner.class)
@Config(application = T3Application.class)
public class MSQLiteDAOTest {

	private static int count(MSQLiteDAO dao, String table) {
		Cursor cursor = dao.query("select count(*) from " + table);
		cursor.moveToFirst();
		int n = cursor.getInt(0);
		cursor.close();
		return n;
	}

	@Test
	public void userRoundTripKeepsOneRowAndLogoutEmptiesIt() {
		MSQLiteOpenHelper.mHelper = null;
		MSQLiteDAO dao = new MSQLiteDAO(RuntimeEnvironment.getApplication());
		assertNull(dao.getUserinfo().SessionKey);

		Userinfo user = new Userinfo();
		user.UserCode = "U1";
		user.SessionKey = "S1";
		user.Name = "张三";
		user.AccountIntegral = "120";
		user.CardType = 2;
		user.Save(dao);
		user.Name = "李四";
		user.Save(dao);

		Userinfo stored = dao.getUserinfo();
		assertEquals(1, count(dao, "UserInfo"));
		assertEquals("S1", stored.SessionKey);
		assertEquals("李四", stored.Name);
		assertEquals("120", stored.AccountIntegral);
		assertEquals(2, stored.CardType);

		dao.delete("UserInfo", "UserCode=?", "U1");
		assertNull(dao.getUserinfo().SessionKey);
	}

	@Test
	public void pushedMessagesAreKeptOncePerId() {
		MSQLiteOpenHelper.mHelper = null;
		MSQLiteDAO dao = new MSQLiteDAO(RuntimeEnvironment.getApplication());
		NewMessage message = new NewMessage();
		message.MessageId = 7;
		message.Title = "保养提醒";
		message.Save(dao);
		message.Save(dao);
		new NewMessage().Save(dao);
		LockMessage lock = new LockMessage();
		lock.Messageid = 8;
		lock.Save(dao);

		assertEquals(3, count(dao, "LockMessage"));
	}
}
