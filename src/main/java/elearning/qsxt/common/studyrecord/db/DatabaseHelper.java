/*
 * Defines the single SQLite database UFS.db that stores study records on the device in four
 * tables: upload and download records for courses, and upload and download records for
 * training-class (PX) videos. Callers get the shared helper through getInstance. SQLiteOpenHelper
 * then calls onCreate the first time the database is opened, and calls onUpgrade when the stored
 * version is below DB_VERSION. The upload tables have an uploaded flag that separates pending rows
 * from sent ones. The download tables hold totals fetched from the server.
 */
package elearning.qsxt.common.studyrecord.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {


    public static final String TABLE_NAME_RECORD_UPLOAD = "URecords";

    public static final String TABLE_NAME_RECORD_DOWNLOAD = "DRecords_v3";

    public static final String TABLE_NAME_RECORD_PX_DOWNLOAD = "PX_DRecords";
    public static final String TABLE_NAME_RECORD_PX_UPLOAD = "PX_URecords";
    /**
     * Each playback session gets its own row because the key includes guid, so repeated sessions
     * on the same node and teach-plan course are stored separately instead of colliding.
     */
    private static final String SQL_CREATE_TABLE_RECORD_UPLOAD = " CREATE TABLE "
            + TABLE_NAME_RECORD_UPLOAD + "("
            + "studentId NVARCHAR(100)," //学生账号
            + "courseVersion NVARCHAR(100)," //试题版本
            + "courseId NVARCHAR(100)," //课程编号
            + "teachplanCourseId NVARCHAR(100)," //授课计划课程编号
            + "nid NVARCHAR(100)," 	//教学点编号
            + "title NVARCHAR(100),"//视频名称
            + "startTime INTEGER," //开始时间
            + "endTime INTEGER," //结束时间
            + "guid NVARCHAR(100)," //GUID
            + "courseWareType NVARCHAR(100),"//课件类型
            + "uploaded INTEGER," //是否已上传
            + " clientType  NVARCHAR(100),"//客户端类型
            + " networkType  NVARCHAR(100),"//网络类型
            + " PRIMARY KEY (nid,guid,teachplanCourseId) )";


    /**
     * The key is only node and teach-plan course, so this table holds at most one row per node per
     * teach-plan course, with the server's duration and studied time.
     */
    private static final String SQL_CREATE_TABLE_RECORD_DOWNLOAD = " CREATE TABLE "
            + TABLE_NAME_RECORD_DOWNLOAD + "("
            + "studentId NVARCHAR(100)," //学生账号
            + "courseVersion NVARCHAR(100)," //试题版本
            + "courseId NVARCHAR(100)," //课程编号
            + "teachplanCourseId NVARCHAR(100)," //授课计划课程编号
            + "nid NVARCHAR(100)," //教学点编号
            + "title NVARCHAR(100)," //教学点名称
            + "duration INTEGER," // 课件时长
            + "studyTimes INTEGER," // 听课时长
            + "courseWareType NVARCHAR(100)," // 课件类型
            + "lastStudyTime INTEGER,"  // 最后一次学习的时间
            + " PRIMARY KEY (nid,teachplanCourseId) )";

    /**
     * The key is training class, video and video type, so there is one row per video and type in a
     * class.
     */
    private static final String SQL_CREATE_TABLE_RECORD_PX_DOWNLOAD = " CREATE TABLE "
            + TABLE_NAME_RECORD_PX_DOWNLOAD + "("
            + "studentId NVARCHAR(100)," // 学生账号
            + "courseId NVARCHAR(100)," // 课程编号
            + "totalStudyTimes INTEGER," // 累计学习时长
            + "totalDuration INTEGER," // 累计总时长
            + "trainingClassId NVARCHAR(100)," //培训班ID    检索条件
            + " teachScheduleId INTEGER," //教学安排编号
            + " videoId INTEGER," //视频编号
            + " videoType INTEGER," //课件类型
            + " duration INTEGER,"  // 课件时长
            + "studyTimes INTEGER,"  // 本次视频的播放时间
            + "lastStudyTime INTEGER,"   + // 最后一次播放视频的时间
            " PRIMARY KEY (trainingClassId,videoId,videoType) )";


    /**
     * This table uses the same key as the PX download table, so unlike the course upload table it
     * keeps at most one row per video and type in a class.
     */
    private static final String SQL_CREATE_TABLE_RECORD_PX_UPLOAD = " CREATE TABLE "
            + TABLE_NAME_RECORD_PX_UPLOAD + "("
            + "studentId NVARCHAR(100)," //学生账号
            + "schoolId NVARCHAR(100)," //学校编号
            + "courseId NVARCHAR(100)," //课程编号
            + "trainingClassId NVARCHAR(100)," // 班级编号
            + "teachScheduleId NVARCHAR(100)," //教学安排编号
            + "videoId INTEGER," //  视频编号
            + "videoType INTEGER," //  课件类型
            + "playerProgress INTEGER,"  // 播放进度
            + "startTime INTEGER," // 播放开始时间
            + "endTime INTEGER," // 播放截止时间
            + "uploaded INTEGER,"    // 是否已上传
            + " PRIMARY KEY (trainingClassId,videoId,videoType) )";



    public static final String NAME = "UFS.db";

    /**
     * Raising this value makes onUpgrade run, which discards every stored record.
     */
    private static final int DB_VERSION = 4;

    private static DatabaseHelper mInstance;

    private DatabaseHelper(Context context) {
        super(context, NAME, null, DB_VERSION);
    }

    /**
     * Creates the one helper lazily on the first call. Later calls return that helper and ignore
     * their context argument.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (DatabaseHelper.class) {
                if (mInstance == null) {
                    mInstance = new DatabaseHelper(context);
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_RECORD_UPLOAD);
        db.execSQL(SQL_CREATE_TABLE_RECORD_DOWNLOAD);
        db.execSQL(SQL_CREATE_TABLE_RECORD_PX_UPLOAD);
        db.execSQL(SQL_CREATE_TABLE_RECORD_PX_DOWNLOAD);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops every table whatever oldVersion is, including DRecords and DRecords_v2, which
        // onCreate does not create. Local records not yet uploaded are lost, and all four tables
        // are rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS URecords");
        db.execSQL("DROP TABLE IF EXISTS DRecords");
        db.execSQL("DROP TABLE IF EXISTS DRecords_v2");
        db.execSQL("DROP TABLE IF EXISTS DRecords_v3");
        db.execSQL("DROP TABLE IF EXISTS PX_DRecords");
        db.execSQL("DROP TABLE IF EXISTS PX_URecords");
        onCreate(db);
    }

}
