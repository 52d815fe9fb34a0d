/*
 * Wraps an ORMLite Dao for session rows; insert prints any SQLException instead of throwing it.
 */
package elearning.qsxt.common.userbehavior.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class SessionDbDao {

	private Dao<Session, Integer> dao = null;
	public SessionDbDao(Dao<Session, Integer> dao) {
		this.dao = dao;
	}

	public void insert(Session data) {
		try {
			dao.create(data);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
