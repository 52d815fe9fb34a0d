/*
 * Opens the local SQLite database for knowledge-point practice questions through ORMLite and hands
 * out its question DAO. One shared instance is built lazily from the application context, so every
 * caller works on the same helper and connection source. The table is created when the database
 * file is first made, and the DAO is created on first request and then reused.
 */
package elearning.qsxt.train.study.knowlexercise.dal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import elearning.qsxt.common.App;

/**
 * 知识点练习题数据库
 */
public class KnowlExerciseDB extends OrmLiteSqliteOpenHelper {
    /**
     * Changing this name opens a different, empty database file.
     */
    private static final String databaseName = "px_knowl_exercise";
    /**
     * Raising this number makes the helper call onUpgrade for databases that already exist.
     */
    private static final int databaseVersion = 1;

    private static KnowlExerciseDB instance = null;
    private Dao<QuestionData, Integer> questionDao = null;

    /**
     * The constructor is private so that getInstance is the only way to obtain the helper.
     */
    private KnowlExerciseDB(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    public static KnowlExerciseDB getInstance() {
        if (instance == null) {
            // Uses the application context, so the long-lived singleton does not hold on to any
            // single screen.
            instance = new KnowlExerciseDB(App.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, QuestionData.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing makes opening the database fail instead of continuing with no table.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    public Dao<QuestionData, Integer> getQuestionDao() throws Exception {
        if (questionDao == null) {
            // Built once from the helper's connectionSource and kept, so later calls return the
            // same DAO.
            questionDao = DaoManager.createDao(connectionSource, QuestionData.class);
        }
        return questionDao;
    }
}
