/*
 * Opens the SQLite database that holds both study record tables, the upload records and the data
 * records, through ORMLite. getInstance lazily builds one process-wide helper from the application
 * context, and each Dao is created once and cached on that helper. destory clears both cached
 * Daos, closes the helper and nulls the instance, so the next getInstance opens a fresh one. A
 * version change runs onUpgrade, which rebuilds only the data record table.
 */
package elearning.qsxt.train.study.studyrecord;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import elearning.qsxt.common.App;

/**
 * 学习记录数据库
 * 
 */
public class StudyRecordDB extends OrmLiteSqliteOpenHelper
{

  private final static String databaseName = "px_study_record";
  /**
   * Raising this makes onUpgrade drop and recreate the StudyDRecord table, which loses its rows.
   * The StudyURecord table is left alone.
   */
  private final static int databaseVersion = 2;

  private static StudyRecordDB instance = null;
  private Dao<StudyURecord, Integer> mURecordDao = null;
  private Dao<StudyDRecord, Integer> mDRecordDao = null;

  public StudyRecordDB(Context context)
  {
    super(context, databaseName, null, databaseVersion);
  }

  public static StudyRecordDB getInstance()
  {
    if (instance == null)
    {
      instance = new StudyRecordDB(App.getApplicationContext());
    }

    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource)
  {
    // Errors are rethrown, so a failed create is rolled back and tried again on the next open.
    try
    {
      TableUtils.createTable(connectionSource, StudyURecord.class);
      TableUtils.createTable(connectionSource, StudyDRecord.class);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new RuntimeException(e);
    }
  }

  /**
   * The Dao is built on first call from this helper's connection source and reused until destory
   * clears it.
   */
  public Dao<StudyURecord, Integer> getURecordDao() throws Exception
  {
    if (mURecordDao == null)
    {
      mURecordDao = DaoManager.createDao(connectionSource, StudyURecord.class);
    }

    return mURecordDao;
  }

  public Dao<StudyDRecord, Integer> getDRecordDao() throws Exception
  {
    if (mDRecordDao == null)
    {
      mDRecordDao = DaoManager.createDao(connectionSource, StudyDRecord.class);
    }

    return mDRecordDao;
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1)
  {
    try
    {
      TableUtils.dropTable(connectionSource, StudyDRecord.class, true); // 删除StudyDRecord表
      TableUtils.createTable(connectionSource, StudyDRecord.class); // 创建StudyDRecord表
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

  }

  /**
   * 销毁
   */
  public static void destory()
  {
    // The cached Daos are cleared before close, so a new instance builds new ones rather than
    // reusing those tied to the closed connection.
    if (instance != null)
    {
      instance.mURecordDao = null;
      instance.mDRecordDao = null;
      instance.close();
      instance = null;
    }
  }
}
