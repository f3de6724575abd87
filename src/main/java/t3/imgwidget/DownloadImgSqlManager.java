/*
 * Keeps the downloaded-image cache table and prunes it as it grows: each Add inserts through
 * SqliteManager, and on every 200th call it deletes rows whose lastuse is more than three days
 * old.
 */
package t3.imgwidget;

import android.util.Log;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.tx.ibusiness.imgwidget.DownloadImage;

import java.sql.SQLException;
import java.util.Date;

public class DownloadImgSqlManager extends SqliteManager<DownloadImage> {
	private int inserttime = 0;

	public DownloadImgSqlManager(SqliteHelper hlp) {
		super(hlp);
	}

	@Override
	public int Add(DownloadImage model) {
		int result = super.Add(model);
		inserttime++;
		// 每插入200条清理一次过期缓存
		if (inserttime >= 200) {
			// The counter resets before clear runs, so a failing delete waits another 200 calls;
			// inserts that fail still count.
			inserttime = 0;
			try {
				clear();

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return result;
	};

	// 删除三天内未使用的图片
	private void clear() throws SQLException {
		Log.d("NetImageView", "clear");
		// Three days in milliseconds is 1000*60*60*24*3 = 259,200,000, which fits in int before
		// the subtraction turns it into a long.
		long cutoff = new Date().getTime() - 1000 * 60 * 60 * 24 * 3;
		DeleteBuilder<DownloadImage, Integer> delBuilder = dao.deleteBuilder();
		delBuilder.where().lt("lastuse", cutoff);
		PreparedDelete<DownloadImage> prepareQery = delBuilder.prepare();
		dao.delete(prepareQery);
	}
}
