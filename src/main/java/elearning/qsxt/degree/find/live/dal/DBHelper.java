/*
 * Opens, through OrmLite, the SQLite database that stores video visit records, as one lazily
 * created shared instance with a cached DAO. getInstance builds it from the application context on
 * first use. destory clears the DAO, closes the helper and drops the instance, so the next
 * getInstance call opens a fresh one.
 */
package elearning.qsxt.degree.find.live.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import elearning.qsxt.common.App;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static DBHelper instance;

    private static final String databaseName = "find_live_bank";//数据库名称
    private static final int databaseVersion = 1;//数据库版本

    private Dao<VideoVisitedRecord, Integer> videoRecordDao = null;//数据表操作类

    public DBHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * 得到单例
     *
     * @return
     */
    public static DBHelper getInstance() {
        if (null == instance) {
            instance = new DBHelper(App.getApplicationContext());
        }
        return instance;
    }

    /**
     * 销毁当前单例
     */
    public static void destory() {
        if (null != instance) {
            instance.videoRecordDao = null;
            instance.close();
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // Creates the VideoVisitedRecord table when the database is first made; a failure is
            // rethrown unchecked, so opening fails rather than going on with no table.
            TableUtils.createTable(connectionSource, VideoVisitedRecord.class);//创建表
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {

    }

    /**
     * The DAO is created once per helper instance and reused until destory clears it.
     */
    public Dao<VideoVisitedRecord, Integer> getvideoRecordDao() throws Exception {
        if (null == videoRecordDao) {
            videoRecordDao = DaoManager.createDao(connectionSource, VideoVisitedRecord.class);
        }
        return videoRecordDao;
    }
}
