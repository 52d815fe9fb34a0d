/*
 * Wraps an ORMLite Dao for page rows: insert creates one row, and updateSessionId moves rows whose
 * sessionId is 0 into the given session.
 */
package elearning.qsxt.common.userbehavior.db;

import com.j256.ormlite.dao.Dao;

public class PageinfoDbDao {

	private Dao<Pageinfo, Integer> dao = null;

	public PageinfoDbDao(Dao<Pageinfo, Integer> dao) {
		this.dao = dao;
	}

	public void insert(Pageinfo data) throws Exception {
		dao.create(data);
	}

	public void updateSessionId(int sessionId) throws Exception{
		String[] bindArgs = new String[]{sessionId + "", "0"};
		dao.executeRaw("update pageinfo_user SET sessionId = ? where  sessionId = ? " , bindArgs);
	}
}
