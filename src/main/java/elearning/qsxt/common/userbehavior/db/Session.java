/*
 * OrmLite row for one session. The database assigns id on insert, while createTime is stamped with
 * the current time when the object is constructed, not when it is saved.
 */
package elearning.qsxt.common.userbehavior.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 一次用户行为会话（表 pageinfo_session）；页面记录以它的 id 为 sessionId
 */
@DatabaseTable(tableName = "pageinfo_session")
public class Session {
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private long createTime = System.currentTimeMillis();

	public int getId() {
		return id;
	}

	public long getCreateTime() {
		return createTime;
	}
}
