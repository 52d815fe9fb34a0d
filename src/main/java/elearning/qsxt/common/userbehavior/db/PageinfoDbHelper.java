/*
 * Opens the SQLite database pageinfo_db, version 2, which holds the page and session tables
 * through ORMLite. One shared helper caches one Dao per table, each created on first request.
 * destory clears both Daos, closes the helper and drops the shared instance, so the next
 * getInstance opens a fresh helper.
 */
package elearning.qsxt.common.userbehavior.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

public class PageinfoDbHelper extends OrmLiteSqliteOpenHelper{

	private static final String databaseName = "pageinfo_db";
	private static final int databaseVersion = 2;

	private static PageinfoDbHelper instance;

	private Dao<Pageinfo, Integer> mPageinfodbDao = null;
	private Dao<Session, Integer> mSessiondbDao = null;

	public PageinfoDbHelper(Context context) {
		super(context, databaseName, null, databaseVersion);
	}

	/**
	 * Only the first call's context is used; contexts passed later are ignored until destory
	 * resets the instance.
	 */
	public static PageinfoDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PageinfoDbHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Pageinfo.class);
			TableUtils.createTable(connectionSource, Session.class);
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrown so that a failure to create either table stops the database from opening.
			throw new RuntimeException(e);
		}
	}

	public synchronized Dao<Pageinfo, Integer> getPageinfoDb() throws Exception {
		if (mPageinfodbDao == null) {
			mPageinfodbDao = DaoManager.createDao(connectionSource, Pageinfo.class);
		}
		return mPageinfodbDao;
	}

	public Dao<Session, Integer> getSessionDb() throws Exception{
		if (mSessiondbDao == null) {
			mSessiondbDao = DaoManager.createDao(connectionSource, Session.class);
		}
		return mSessiondbDao;
	}

	/**
	 * Drops and recreates only the page table, so stored page rows are lost on upgrade while the
	 * session table and its rows are kept.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(connectionSource, Pageinfo.class, true);
			TableUtils.createTable(connectionSource, Pageinfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void destory() {
		if (instance != null) {
			// The cached Daos are cleared before close so that none of them is reused after the
			// connection source is closed.
			instance.mPageinfodbDao = null;
			instance.mSessiondbDao = null;
			instance.close();
			instance = null;
		}
	}
}
