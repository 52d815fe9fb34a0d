/*
 * Opens the find_question_bank SQLite database through ORMLite and hands out one DAO per table.
 * getInstance lazily builds the single helper from the application context, and callers then ask
 * it for the chapter, paper, question or student-question DAO. Each DAO is created on first
 * request and reused afterwards. onCreate builds all four tables when the database is first
 * created. destory drops the cached DAOs, closes the helper and clears the singleton, so the next
 * getInstance opens a fresh helper whose DAOs are created again.
 */
package elearning.qsxt.degree.find.exercise.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import elearning.qsxt.common.App;

/**
 * 数据库：找试题练习
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    //数据库名
    private static final String databaseName = "find_question_bank";
    //每次更改数据库表后数据库版本需改动
    private static final int databaseVersion = 1;
    //单例
    private static DBHelper instance = null;
    //ORMLite数据库操作Dao对象
    private Dao<ChapterQuestionData,Integer> chapterDao = null;
    private Dao<PaperQuestionData,Integer> paperDao = null;
    private Dao<QuestionData,Integer> questionDao = null;
    private Dao<StudentQuestionData,Integer> studentQuestionDao = null;

    /**
     * 获取单例
     * @return
     */
    public static DBHelper getInstance() {
        // Built on the first call from App's context rather than a caller's context, then returned
        // unchanged until destory runs.
        if (instance == null){
            instance = new DBHelper(App.getApplicationContext());
        }
        return instance;
    }

    /**
     * 销毁实例
     */
    public static void destory(){
        if (instance != null){
            // The DAO fields are cleared before close so this instance hands out no DAO bound to
            // the closed source; DAO references already held by callers are not touched.
            instance.chapterDao = null;
            instance.paperDao = null;
            instance.questionDao = null;
            instance.studentQuestionDao = null;
            instance.close();
            instance = null;
        }
    }

    private DBHelper(Context context) {
        // The null cursor factory selects the default; raising the version passed here is what
        // makes SQLite call onUpgrade on an existing file.
        super(context, databaseName, null, databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // Runs only when the database file does not exist yet. If one table fails, the error
            // is rethrown, so the creation is rolled back and tried again on the next open.
            TableUtils.createTable(connectionSource, ChapterQuestionData.class);
            TableUtils.createTable(connectionSource, PaperQuestionData.class);
            TableUtils.createTable(connectionSource, QuestionData.class);
            TableUtils.createTable(connectionSource, StudentQuestionData.class);
        } catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    public Dao<ChapterQuestionData, Integer> getChapterDao() throws Exception {
        if (chapterDao == null){
            // connectionSource is the helper's inherited ORMLite source; the DAO is kept in the
            // field, so repeated calls return the same object until destory.
            chapterDao = DaoManager.createDao(connectionSource, ChapterQuestionData.class);
        }
        return chapterDao;
    }

    public Dao<PaperQuestionData, Integer> getPaperDao() throws Exception {
        if (paperDao == null){
            paperDao = DaoManager.createDao(connectionSource, PaperQuestionData.class);
        }
        return paperDao;
    }

    public Dao<QuestionData, Integer> getQuestionDao() throws Exception {
        if (questionDao == null){
            questionDao = DaoManager.createDao(connectionSource, QuestionData.class);
        }
        return questionDao;
    }

    public Dao<StudentQuestionData, Integer> getStudentQuestionDao() throws Exception {
        if (studentQuestionDao == null){
            studentQuestionDao = DaoManager.createDao(connectionSource, StudentQuestionData.class);
        }
        return studentQuestionDao;
    }
}
