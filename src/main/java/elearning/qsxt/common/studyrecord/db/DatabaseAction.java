/*
 * Stores study records in SQLite in two tables. URecords holds records made on this device, each
 * inserted with uploaded 0 until markURecordToUploaded sets it to 1. DRecords_v3 holds downloaded
 * records, replaced per teach-plan course. Each method that touches the database opens it through
 * prepareDb and closes it in a finally block, so the db field is only valid within one call, and
 * those methods are synchronized on the instance. URecords times are milliseconds on whole
 * seconds, DRecords_v3 duration is read as seconds and returned as milliseconds, and getStudyTime
 * combines both tables into minutes.
 */
package elearning.qsxt.common.studyrecord.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.studyrecord.model.DRecord;
import elearning.qsxt.common.studyrecord.model.URecord;
import elearning.qsxt.common.studyrecord.model.URecordColl;
import com.obrario.libcommon.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DatabaseAction
{
	/**
	 * The context comes from the first getInstance call and is used only to reach DatabaseHelper.
	 */
	private Context context;
	/**
	 * Reassigned by prepareDb at the start of each operation and closed at its end; no handle
	 * carries over between calls.
	 */
	private SQLiteDatabase db;

	/**
	 * Must run before db is used, because the previous call's closeDb left the old handle closed.
	 */
	private void prepareDb()
	{
		db = DatabaseHelper.getInstance(context).getWritableDatabase();
	}

	/**
	 * 关闭数据库
	 *
	 * @param cursor Cursor
	 */
	private void closeDb(Cursor cursor)
	{
		// Write methods pass null, and a read that failed before rawQuery returned also leaves the
		// cursor null, hence the check.
		if (cursor != null)
		{
			cursor.close();
		}
		if (db != null && db.isOpen())
		{
			db.close();
		}
	}

	//region 表URecord操作
	//region 单例对象
	private static DatabaseAction mInstance;

	public DatabaseAction(Context context)
	{
		this.context = context;
	}

	/**
	 * Later calls return the first instance whatever context they pass. The lock is
	 * DatabaseHelper.class, shared with any other code that locks that class.
	 */
	public static DatabaseAction getInstance(Context mContext)
	{
		if (null == mInstance)
		{
			synchronized (DatabaseHelper.class)
			{
				if (null == mInstance)
				{
					mInstance = new DatabaseAction(mContext);
				}
			}
		}

		return mInstance;
	}
	//endregion

	//region InsertInto

	/**
	 * InsertInto记录(若存在则不插入)
	 *
	 * @param uRecord URecord
	 */
	public synchronized void insertURecord(URecord uRecord)
	{
		prepareDb();
		// OR IGNORE skips a row that breaks a table constraint instead of throwing.
		String sql = "INSERT OR IGNORE INTO URecords(studentId,courseVersion,courseId,teachplanCourseId,nid,title,startTime,endTime,guid,courseWareType,uploaded,clientType,networkType) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// Rounding example: startTime 12345 becomes 12000, endTime 12001 becomes 13000, and
		// endTime 13000 stays. Each stored span is whole seconds and never shorter than the real
		// one; uploaded is always bound as 0.
		try
		{
			// startTime is rounded down and endTime rounded up to whole seconds
			Object[] bindArgs = { uRecord.studentId, uRecord.courseVersion, uRecord.courseId, uRecord.teachplanCourseId,
					uRecord.nid, uRecord.title, uRecord.startTime / 1000 * 1000, uRecord.endTime % 1000 == 0 ? uRecord.endTime : (uRecord.endTime / 1000 + 1) * 1000,
					uRecord.guid, uRecord.courseWareType, 0, uRecord.clientType, uRecord.networkType };
			// Errors are printed and swallowed, so the method returns normally either way.
			db.execSQL(sql, bindArgs);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeDb(null);
		}
	}
	//endregion

	//region UPDATE

	/**
	 * UPDATE对应nid的记录的uploaded为1
	 *
	 * @param uRecord URecord
	 */
	public synchronized void markURecordToUploaded(URecord uRecord)
	{
		prepareDb();
		try
		{
			// Only rows matching all three of nid, guid and teachplanCourseId are flagged; zero
			// matches is not an error.
			Object[] bindArgs = new Object[] { uRecord.nid, uRecord.guid, uRecord.teachplanCourseId };
			String sql = "UPDATE URecords SET uploaded=1 WHERE nid=? AND guid=? AND teachplanCourseId=?";
			db.execSQL(sql, bindArgs);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeDb(null);
		}
	}
	//endregion

	//region SELECT

	/**
	 * SELECT根据课程ID获取未上传的学习记录
	 */
	public synchronized List<URecord> getURecordsByCouseId(String courseId)
	{
		List<URecord> uRecords = new ArrayList<>();
		prepareDb();
		Cursor cursor = null;
		try
		{
			// The argument is compared with teachplanCourseId, not courseId. Only rows still at
			// uploaded=0 come back, newest endTime first, and String.valueOf turns a null argument
			// into the text "null".
			String query = "select * from URecords where teachplanCourseId=? AND uploaded=0 order by endTime desc";
			cursor = db.rawQuery(query, new String[] { String.valueOf(courseId) });
			while (cursor.moveToNext())
			{
				uRecords.add(getURecord(cursor));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeDb(cursor);
		}
		return uRecords;
	}

	public synchronized List<URecord> getAllURecords()
	{
		List<URecord> uRecords = new ArrayList<>();
		prepareDb();
		Cursor cursor = null;
		try
		{
			// Same pending filter and order as above, across all courses.
			String query = "select * from URecords where uploaded=0 order by endTime desc";
			cursor = db.rawQuery(query, null);
			while (cursor.moveToNext())
			{
				uRecords.add(getURecord(cursor));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeDb(cursor);
		}
		return uRecords;
	}
	//endregion

	//region 辅助方法

	public URecord getURecord(Cursor cursor)
	{
		// Reads the current row by column name, so any column order from select * works; the
		// uploaded column is not copied.
		URecord uRecord = new URecord();
		uRecord.clientType = cursor.getString(cursor.getColumnIndex("clientType"));
		uRecord.networkType = cursor.getString(cursor.getColumnIndex("networkType"));
		uRecord.courseVersion = cursor.getString(cursor.getColumnIndex("courseVersion"));
		uRecord.courseId = cursor.getString(cursor.getColumnIndex("courseId"));
		uRecord.teachplanCourseId = cursor.getString(cursor.getColumnIndex("teachplanCourseId"));
		uRecord.courseWareType = cursor.getString(cursor.getColumnIndex("courseWareType"));
		uRecord.endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
		uRecord.startTime = cursor.getLong(cursor.getColumnIndex("startTime"));
		uRecord.guid = cursor.getString(cursor.getColumnIndex("guid"));
		uRecord.studentId = cursor.getString(cursor.getColumnIndex("studentId"));
		uRecord.nid = cursor.getString(cursor.getColumnIndex("nid"));
		uRecord.title = cursor.getString(cursor.getColumnIndex("title"));
		return uRecord;
	}

	//endregion
	//endregion

	//region 表DRecord操作 DRecords_v3

	//region InsertInto

	/**
	 * InsertInto记录(若存在则不插入)
	 *
	 * @param dRecords DRecord list
	 */
	public synchronized void insertDRecords(List<DRecord> dRecords)
	{
		// Replaces downloaded records course by course. Rows with the first record's
		// teachplanCourseId are deleted, then every record is inserted. Rows of any other course
		// in the same list are added beside their old rows, and an empty list deletes and inserts
		// nothing.
		prepareDb();
		try
		{
			//1、删除掉同一teachplanCourseId原来的数据
			if (dRecords != null && dRecords.size() != 0)
				db.delete("DRecords_v3", "teachplanCourseId=?", new String[] { dRecords.get(0).teachplanCourseId });
			for (DRecord dRecord : dRecords)
			{
				//2、插入服务端返回的数据
				String sql = "INSERT OR IGNORE INTO DRecords_v3(studentId,courseVersion,courseId,teachplanCourseId,nid,title,duration,studyTimes,courseWareType,lastStudyTime) VALUES(?,?,?,?,?,?,?,?,?,?)";
				Object[] bindArgs = { dRecord.studentId, dRecord.courseVersion, dRecord.courseId,
						dRecord.teachplanCourseId, dRecord.nid, dRecord.title, dRecord.duration, dRecord.studyTimes,
						dRecord.courseWareType, dRecord.lastStudyTime };
				db.execSQL(sql, bindArgs);
			}
		}
		catch (Exception e)
		{
			LogUtil.e("DatabaseAction", "insertDRecords", e);
		}
		finally
		{
			closeDb(null);
		}
	}
	//endregion

	//region SELECT
	/**
	 * 根据课程ID获取所有学习记录
	 *
	 * @param courseId courseId
	 * @return DRecords
	 */
	public synchronized List<DRecord> getDRecordsByCouseId(String courseId)
	{
		List<DRecord> dRecords = new ArrayList<>();
		prepareDb();
		Cursor cursor = null;
		try
		{
			// Unlike getDRecords(courseId, type), no courseWareType filter applies here.
			String query = "select * from DRecords_v3 where teachplanCourseId=? order by lastStudyTime desc";
			cursor = db.rawQuery(query, new String[] { String.valueOf(courseId) });
			while (cursor.moveToNext())
			{
				dRecords.add(getDRecord(cursor));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeDb(cursor);
		}
		return dRecords;
	}

	/**
	 * SELECT根据课程ID和资源类型获取记录
	 */
	public synchronized List<DRecord> getDRecords(String courseId, String type)
	{
		List<DRecord> dRecords = new ArrayList<>();
		prepareDb();
		Cursor cursor = null;
		try
		{
			String query;
			String[] selectionArgs;
			// A null type drops rows with courseWareType 2. Otherwise type is a LIKE prefix, so
			// "1" matches "1", "10" and "1x", and any % or _ inside type also acts as a wildcard.
			if (type == null)
			{
				query = "select * from DRecords_v3 where teachplanCourseId=? AND courseWareType != 2  order by lastStudyTime desc";
				selectionArgs = new String[] { String.valueOf(courseId) };
			}
			else
			{
				query = "select * from DRecords_v3 where teachplanCourseId=? AND courseWareType like ? order by lastStudyTime desc";
				selectionArgs = new String[] { String.valueOf(courseId), type + "%" };
			}
			cursor = db.rawQuery(query, selectionArgs);
			while (cursor.moveToNext())
			{
				dRecords.add(getDRecord(cursor));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeDb(cursor);
		}
		return dRecords;
	}

	/**
	 * 根据查询出的结果创建DRecord
	 *
	 * @param cursor Cursor
	 * @return DRecord
	 */
	public DRecord getDRecord(Cursor cursor)
	{
		DRecord dRecord = new DRecord();
		dRecord.studentId = cursor.getString(cursor.getColumnIndex("studentId"));
		dRecord.courseVersion = cursor.getString(cursor.getColumnIndex("courseVersion"));
		dRecord.courseId = cursor.getString(cursor.getColumnIndex("courseId"));
		dRecord.teachplanCourseId = cursor.getString(cursor.getColumnIndex("teachplanCourseId"));
		dRecord.nid = cursor.getString(cursor.getColumnIndex("nid"));
		dRecord.title = cursor.getString(cursor.getColumnIndex("title"));
		// The stored duration is treated as seconds and returned in milliseconds, so 90 becomes
		// 90000; getStudyTime divides it back by 1000.
		dRecord.duration = cursor.getInt(cursor.getColumnIndex("duration")) * 1000;
		dRecord.studyTimes = cursor.getInt(cursor.getColumnIndex("studyTimes"));
		dRecord.courseWareType = cursor.getString(cursor.getColumnIndex("courseWareType"));
		dRecord.lastStudyTime = cursor.getLong(cursor.getColumnIndex("lastStudyTime"));
		return dRecord;
	}
	//endregion

	//region URecordColl相关方法


	/**
	 * 获取学习记录
	 *
	 * @param courseId   courseId
	 * @param isUploaded 为true读取上传成功的数据 为false读取未上传的数据
	 * @return URecordColl List
	 */
	public synchronized List<URecordColl> getURecordColls(String courseId, boolean isUploaded)
	{
		prepareDb();

		List<URecordColl> uRecordCollList = new ArrayList<>();
		Cursor cursor = null;
		// The flag clause is chosen from two fixed literals and joined into the SQL, while
		// courseId is still bound as an argument.
		String upLoadString = " AND uploaded=0 ";
		if (isUploaded)
			upLoadString = " AND uploaded=1 ";
		try
		{
			// Rows are grouped per nid: count(*) becomes studyTimes and the summed span in
			// milliseconds becomes duration. For example, two rows spanning 12000–15000 and
			// 20000–30000 give studyTimes 2 and duration 13000. The other columns are bare, so
			// SQLite takes them from one row of the group, and the endTime ordering uses that row
			// too.
			String query = "select courseWareType,studentId,courseId,teachplanCourseId,nid, count(*), sum(abs(endTime-startTime)) from URecords where teachplanCourseId=?"
					+ upLoadString + " group by nid order by endTime desc";
			cursor = db.rawQuery(query, new String[] { String.valueOf(courseId) });
			while (cursor.moveToNext())
			{
				URecordColl uRecordColl = new URecordColl();
				// Columns are read by position, so the select list must keep this order.
				uRecordColl.courseWareType = cursor.getString(0);
				uRecordColl.studentId = cursor.getString(1);
				uRecordColl.courseId = cursor.getString(2);
				uRecordColl.teachplanCourseId = cursor.getString(3);
				uRecordColl.nid = cursor.getString(4);
				uRecordColl.studyTimes = cursor.getInt(5);
				uRecordColl.duration = cursor.getInt(6);

				uRecordCollList.add(uRecordColl);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeDb(cursor);
		}
		return uRecordCollList;
	}

	/**
	 * 根据资源类型获取未上传的学习记录
	 *
	 * @param courseId courseId
	 * @param type     type
	 * @return URecordColl List
	 */
	public synchronized List<URecordColl> getURecordCollsByType(String courseId, String type)
	{
		prepareDb();

		List<URecordColl> uRecordCollList = new ArrayList<>();
		Cursor cursor = null;
		try
		{
			String query;
			String[] selectionArgs;
			// Same grouping as getURecordColls, always over pending rows, with the null-type and
			// prefix-type rules of getDRecords.
			if (type == null)
			{
				query = "select courseWareType,studentId,courseId,teachplanCourseId,nid, count(*), sum(abs(endTime-startTime)) from URecords where teachplanCourseId = ?"
						+ " AND courseWareType != 2 AND uploaded=0  group by nid order by endTime desc";
				selectionArgs = new String[] { String.valueOf(courseId) };
			}
			else
			{
				query = "select courseWareType,studentId,courseId,teachplanCourseId,nid, count(*), sum(abs(endTime-startTime)) from URecords where teachplanCourseId = ?"
						+ " AND courseWareType like ? AND uploaded=0  group by nid order by endTime desc";
				selectionArgs = new String[] { String.valueOf(courseId), type + "%" };
			}
			cursor = db.rawQuery(query, selectionArgs);
			while (cursor.moveToNext())
			{
				URecordColl uRecordColl = new URecordColl();
				uRecordColl.courseWareType = cursor.getString(0);
				uRecordColl.studentId = cursor.getString(1);
				uRecordColl.courseId = cursor.getString(2);
				uRecordColl.teachplanCourseId = cursor.getString(3);
				uRecordColl.nid = cursor.getString(4);
				uRecordColl.studyTimes = cursor.getInt(5);
				uRecordColl.duration = cursor.getInt(6);

				uRecordCollList.add(uRecordColl);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeDb(cursor);
		}
		return uRecordCollList;
	}


	/**
	 * 获取学习时间(分钟)
	 *
	 * @param courseId   courseId
	 * @param courseType courseType
	 * @return 学习时间
	 */
	public int getStudyTime(String courseId, String courseType)
	{
		// Converts each DRecords_v3 duration and each pending URecords group sum to whole seconds,
		// adds them, then returns whole minutes by integer division. Example: durations 90000 and
		// 30000 plus a group of 13000 give 90+30+13 = 133 seconds, and 133/60 = 2. Uploaded
		// URecords rows are not counted, and the two reads run as separate locked calls.
		int studyTime = 0;
		List<DRecord> downloadList = getDRecords(courseId, courseType);
		if (!ListUtil.isEmpty(downloadList))
		{
			for (DRecord record : downloadList)
			{
				studyTime += record.duration / 1000;
			}
		}
		List<URecordColl> updateRecordList = getURecordCollsByType(courseId, courseType);
		if (!ListUtil.isEmpty(updateRecordList))
		{
			for (URecordColl record : updateRecordList)
			{
				studyTime += record.duration / 1000;
			}
		}
		return studyTime / 60;
	}
	//endregion
	//endregion
}
