/*
 * Stores and reads training study records in SQLite. Per-action video records go in PX_URecords,
 * which carry an uploaded flag, and per-course video records go in PX_DRecords. getInstance hands
 * out one shared instance. Each public method opens the writable database through prepareDb, runs
 * its statements and closes the database in finally, so db holds an open handle only during a
 * call. Errors are printed and swallowed: callers get no exception, just nothing written or an
 * empty or partial list.
 */
package elearning.qsxt.train.course.studyrecord.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.common.studyrecord.db.DatabaseHelper;
import elearning.qsxt.train.course.studyrecord.model.TrainDRecord;
import elearning.qsxt.train.course.studyrecord.model.TrainURecord;

import java.util.ArrayList;
import java.util.List;

public class TrainDatabaseAction {
	protected SQLiteDatabase db;

	/** 初始化数据库 */
	protected void prepareDb() {
		db = DatabaseHelper.getInstance(context).getWritableDatabase();
	}
	
	/** 关闭数据库 */
	protected void closeDb(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
		// Closing the database here means every call reopens it through prepareDb; getURecord and
		// getDRecord must be used only while a query's cursor is still open.
		if (db != null && db.isOpen()) {
			db.close();
		}
	}
	
	private Context context;
	public TrainDatabaseAction(Context _context) {
		this.context = _context;
	}
	
	protected static TrainDatabaseAction mInstance;
	/**
	 * Only the first caller's context is kept; later calls return the same instance whatever
	 * context they pass.
	 */
	public static TrainDatabaseAction getInstance(Context context){
		if (mInstance == null){
			synchronized (DatabaseHelper.class){
				if (mInstance == null){
					mInstance = new TrainDatabaseAction(context);
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * 插入学习记录（用户操作记录）
	 * @param trainURecord
	 */
	public void insertTrainURecord(TrainURecord trainURecord){
		prepareDb();
		try{
			Object[] bindArgs = null;
			// INSERT OR IGNORE skips a row that conflicts with a uniqueness constraint instead of
			// failing, so a duplicate record is silently not stored.
			String sql = "INSERT OR IGNORE INTO PX_URecords(studentId,schoolId,courseId,trainingClassId,teachScheduleId,videoId,videoType," +
						"playerProgress,startTime,endTime,uploaded)" +
						" VALUES(?,?,?,?,?,?,?,?,?,?,?)";
			bindArgs = new Object[11];
			bindArgs[0] = trainURecord.studentId;
			bindArgs[1] = trainURecord.schoolId;
			bindArgs[2] = trainURecord.courseId;
			bindArgs[3] = trainURecord.trainingClassId;
			bindArgs[4] = trainURecord.teachScheduleId;
			bindArgs[5] = trainURecord.videoId;
			bindArgs[6] = trainURecord.videoType;
			bindArgs[7] = trainURecord.playerProgress;
			// Start time is floored and, below, end time is rounded up to a whole second. A start
			// of 12345 ms becomes 12000; an end of 12001 becomes 13000, while 12000 stays. The
			// stored span therefore covers the whole watched interval.
			bindArgs[8] = trainURecord.startTime / 1000 * 1000;
			// 上报时尾数精度>1s是并非可以捕获最后一秒时间，上报时取整
			bindArgs[9] = trainURecord.endTime % 1000 == 0 ? trainURecord.endTime : (trainURecord.endTime / 1000 + 1) * 1000;
			// New rows start as not uploaded, which is the flag getAllURecords and
			// getURecordsByClassId select on.
			bindArgs[10] = 0;
			db.execSQL(sql, bindArgs);
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDb(null);
		}
	}
	
	/**
	 * 上报的学习记录包含了观看多个视频的用户操作记录，使用(trainingClassId,videoId,videoType)来唯一标识移动端
	 * 设备上同一视频的不同用户操作记录
	 * @param trainURecord 学习记录
	 */
	public void markURecordToUploaded(TrainURecord trainURecord){
		prepareDb();
		try{
			Object[] bindArgs = null;
			bindArgs = new Object[3];
			bindArgs[0] = trainURecord.trainingClassId;
			bindArgs[1] = trainURecord.videoId;
			bindArgs[2] = trainURecord.videoType;
			// Marks every row with this class, video and type, not just the one record passed in.
			String sql = "UPDATE PX_URecords SET uploaded=1 WHERE trainingClassId=? AND videoId=? AND videoType=?"; 
			db.execSQL(sql, bindArgs);
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDb(null);
		}
	}
	
	/**
	 * 获取所有待上报的学习记录
	 * @return
	 */
	public List<TrainURecord> getAllURecords(){
		List<TrainURecord> records = new ArrayList<TrainURecord>();
        prepareDb();
        Cursor cursor = null;
        try {
            // Newest end time first; only rows still flagged 0 are returned.
            String sql = "select * from PX_URecords where uploaded=0 order by endTime desc";
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do
                    records.add(getURecord(cursor));
                while (cursor.moveToNext());

            }
        }
        catch (Exception exception) {
        	exception.printStackTrace();
        }
        finally {
        	closeDb(cursor);
        }
        return records;
	}
	
	public List<TrainURecord> getURecordsByClassId(String trainingClassId){
		List<TrainURecord> records = new ArrayList<TrainURecord>();
        prepareDb();
        Cursor cursor = null;
        try {
            String sql = "select * from PX_URecords where trainingClassId=? AND uploaded=0 order by endTime desc";
            // String.valueOf turns a null id into the text "null", which is what gets bound.
            cursor = db.rawQuery(sql, new String[]{String.valueOf(trainingClassId)});
            if (cursor != null && cursor.moveToFirst()) {
                do
                    records.add(getURecord(cursor));
                while (cursor.moveToNext());

            }
        }
        catch (Exception exception) {
        	exception.printStackTrace();
        }
        finally {
        	closeDb(cursor);
        }
        return records;
	}
	
	/**
	 * 数据库转对象
	 * @param cursor
	 * @return
	 */
	public TrainURecord getURecord(Cursor cursor){
		// Copies the row's columns into a new record; the uploaded flag is not read, and the
		// cursor must already be positioned on a row.
		TrainURecord uRecord = new TrainURecord();
		uRecord.studentId = cursor.getString(cursor.getColumnIndex("studentId"));
		uRecord.schoolId = cursor.getString(cursor.getColumnIndex("schoolId"));
		uRecord.courseId = cursor.getString(cursor.getColumnIndex("courseId"));
		uRecord.trainingClassId = cursor.getString(cursor.getColumnIndex("trainingClassId"));
		uRecord.teachScheduleId = cursor.getString(cursor.getColumnIndex("teachScheduleId"));
		uRecord.videoId = cursor.getInt(cursor.getColumnIndex("videoId"));
		uRecord.videoType = cursor.getInt(cursor.getColumnIndex("videoType"));
		uRecord.playerProgress = cursor.getInt(cursor.getColumnIndex("playerProgress"));
		uRecord.startTime = cursor.getLong(cursor.getColumnIndex("startTime"));
		uRecord.endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
        return uRecord;
	}
	
	/**
	 * 插入学习记录（数据库记录）
	 * @param dRecords
	 */
	public void insertTrainDRecords(List<TrainDRecord> dRecords){
		prepareDb();
		try{
			// Existing rows for the first record's class and course are deleted before inserting,
			// so the list replaces that course's records and is expected to hold one class and
			// course. An empty list deletes and inserts nothing.
			if (dRecords != null && dRecords.size() != 0){
				//Take care! 同一门课程下面有上百个视频学习记录，可能是跨班级的
				//但是我们只要确保同一班级同一课程的学习记录的唯一性
				db.delete("PX_DRecords", "trainingClassId=? AND courseId=?", 
						new String[]{""+dRecords.get(0).trainingClassId, dRecords.get(0).courseId});
			}
			User user = App.getUser();
			String studentId = user.getStudentId();
			
			for(TrainDRecord dRecord:dRecords){
				String sql = "INSERT OR IGNORE INTO PX_DRecords(studentId,courseId,totalStudyTimes,totalDuration,trainingClassId,teachScheduleId,videoId,videoType,duration,studyTimes,lastStudyTime) VALUES(?,?,?,?,?,?,?,?,?,?,?)";
				Object[] bindArgs = new Object[11];
				// A missing student id is stored as "0".
				bindArgs[0] = (studentId == null) ? "0" : studentId;
				bindArgs[1] = dRecord.courseId;
				bindArgs[2] = dRecord.totalStudyTimes;
				bindArgs[3] = dRecord.totalDuration;
				bindArgs[4] = dRecord.trainingClassId;
				bindArgs[5] = dRecord.teachScheduleId;
				bindArgs[6] = dRecord.videoId;
				bindArgs[7] = dRecord.videoType;
				bindArgs[8] = dRecord.duration;
				bindArgs[9] = dRecord.studyTimes;
				bindArgs[10] = dRecord.lastStudyTime;
				db.execSQL(sql, bindArgs);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDb(null);
		}
	}
	
	/**
	 * 按课程获取所有学习记录
	 * @param trainingClassId
	 * @param courseId
	 */
	public List<TrainDRecord> getDRecordsByCouseId(String trainingClassId, String courseId){
		List<TrainDRecord> dRecords = new ArrayList<TrainDRecord>();
		prepareDb();
		Cursor cursor = null;
		try{
			// Most recently studied first.
			String sql = "select * from PX_DRecords where trainingClassId=? AND courseId=? order by lastStudyTime desc";
			cursor = db.rawQuery(sql, new String[]{String.valueOf(trainingClassId), String.valueOf(courseId)});
			if (cursor != null && cursor.moveToFirst()){
				do{
					dRecords.add(getDRecord(cursor));
				}while(cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			closeDb(cursor);
		}
		
		return dRecords;
	}
	
	/**
	 * 数据库转对象
	 * 
	 * @param cursor
	 * @return
	 */
	public TrainDRecord getDRecord(Cursor cursor) {
		TrainDRecord dRecord = new TrainDRecord();
		dRecord.studentId = cursor.getString(cursor.getColumnIndex("studentId"));
		dRecord.courseId = cursor.getString(cursor.getColumnIndex("courseId"));
		dRecord.totalStudyTimes = cursor.getInt(cursor.getColumnIndex("totalStudyTimes"));
		dRecord.totalDuration = cursor.getInt(cursor.getColumnIndex("totalDuration"));
		dRecord.trainingClassId = cursor.getString(cursor.getColumnIndex("trainingClassId"));
		dRecord.teachScheduleId = cursor.getInt(cursor.getColumnIndex("teachScheduleId"));
		dRecord.videoId = cursor.getInt(cursor.getColumnIndex("videoId"));
		dRecord.videoType = cursor.getInt(cursor.getColumnIndex("videoType"));
		// 数据库记录精度秒级，换算毫秒精度
		dRecord.duration = cursor.getInt(cursor.getColumnIndex("duration"))*1000;
		dRecord.studyTimes = cursor.getInt(cursor.getColumnIndex("studyTimes"));
		dRecord.lastStudyTime = cursor.getLong(cursor.getColumnIndex("lastStudyTime"));
		return dRecord;
	}
}
