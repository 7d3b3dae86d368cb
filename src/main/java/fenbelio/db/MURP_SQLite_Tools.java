/*
 * Updates reply text and the expired flag of school notice rows in murp_messagecontentschool,
 * matched by id through the shared database handle. Both methods only update rows and never
 * insert, so a notice row must already exist for a change to take effect.
 */
package fenbelio.db;

import android.content.ContentValues;
import android.content.Context;

/**
 * 学校通知的本地数据
 */
public class MURP_SQLite_Tools {

	/** 更新回复统计，有记录被更新时为true */
	public boolean MessageContentSchool_UpdateReplycontent(Context con, int id, String content) {
		// Only replycontent is set; the other columns of the row keep their values.
		ContentValues values = new ContentValues();
		values.put("replycontent", content);
		// update returns the number of rows changed, so an id with no row gives false and nothing
		// is written.
		return MURP_SQLite_Helper.getMURPSQLiteReadableDb(con).update("murp_messagecontentschool", values,
				"id = ?", new String[] { String.valueOf(id) }) > 0;
	}

	/** 标记为已过期 */
	public void MessageContentSchool_UpdateExpire(Context con, int id) {
		// Sets expire from its default of 0 to 1.
		ContentValues values = new ContentValues();
		values.put("expire", 1);
		// The count of changed rows is ignored, so an unknown id is a silent no-op.
		MURP_SQLite_Helper.getMURPSQLiteReadableDb(con).update("murp_messagecontentschool", values,
				"id = ?", new String[] { String.valueOf(id) });
	}
}
