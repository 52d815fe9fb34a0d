/*
 * Creates and opens the local SQLite file that queues behavior events. When the file is first
 * created, onCreate builds a single Info table with three columns: an autoincrement id, the event
 * text in content, and an uploaded flag stored as an integer.
 */
package elearning.qsxt.common.collection.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * User's events operation SQLite database
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * SQLite 数据库保存名
     */
    public static final String DB_NAME = "Events.db";

    /**
     * user's events table name
     */
    public static final String TABLE_NAME_Info = "Info";

    /**
     * SQLite 数据库版本号
     */
    private static final int DB_VERSION = 1;


    /**
     * user's action table create
     */
    private static final String DB_CREATE_UserInfo = " CREATE TABLE " + TABLE_NAME_Info + " (" +
                                                     "id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                     "content" + " NVARCHAR," +
                                                     "uploaded" + " INTEGER)";


    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DB_CREATE_UserInfo);
    }

    /**
     * The body is empty, so raising DB_VERSION would run this method and leave the existing table
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
