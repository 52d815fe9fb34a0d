/*
 * Stores and queries study records in the SQLite table study_record_upload through a Room
 * database, implementing StudyRecordUploadDao. The constructor builds three write helpers once: an
 * insert-or-replace adapter, an update adapter that finds rows by nine columns, and a shared
 * delete statement. Each write runs inside its own transaction. Each read takes a pooled
 * RoomSQLiteQuery and binds its filters in placeholder order, then either copies every cursor row
 * into a new StudyRecordUpload or reads a single SUM value. The uploadStatus column links the
 * calls: getAllRecords lists a user's rows with status 0, update writes changed records back, and
 * deleteUploadedRecords removes that user's rows with status 1.
 */
package elearning.qsxt.course.coursecommon.dal;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import android.database.Cursor;

import elearning.bean.request.StudyRecordUpload;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields are declared with raw types, so calls such as insert(record) and
 * handleMultiple(records) on them are unchecked; this annotation silences those warnings for the
 * whole class.
 */
@SuppressWarnings("unchecked")
public class StudyRecordUploadDao_Impl implements StudyRecordUploadDao {
  /**
   * Every query and transaction in this class runs against this database, and the constructor
   * binds the adapters and the shared statement to the same instance.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and binds one record per call; only insert uses it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfStudyRecordUpload;

  /**
   * Runs the UPDATE OR ABORT statement once per record; only update uses it, passing it the whole
   * list.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfStudyRecordUpload;

  /**
   * Reusable DELETE statement for deleteUploadedRecords. It is acquired before binding and
   * released afterwards, so the next call can reuse the same compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteUploadedRecords;

  /**
   * Builds every write helper up front without touching the database. The SQL text returned by
   * each createQuery is compiled only when that helper is first acquired.
   */
  public StudyRecordUploadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStudyRecordUpload = new EntityInsertionAdapter<StudyRecordUpload>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes below, from 1 for userId to 13 for
        // uploadStatus, so adding or reordering a column means changing this list and every bind
        // index together. OR REPLACE deletes any existing row that conflicts on a unique or
        // primary-key constraint and then inserts the new one, so inserting a record with an
        // existing key keeps only the later record.
        return "INSERT OR REPLACE INTO `study_record_upload`(`userId`,`schoolId`,`classId`,`periodId`,`courseId`,`knowledgeId`,`contentId`,`contentType`,`startTime`,`endTime`,`position`,`clientType`,`uploadStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Every index is bound on each call, so no value from the record bound before can linger on
      // the reused statement.
      @Override
      public void bind(SupportSQLiteStatement stmt, StudyRecordUpload value) {
        // The numeric values are all bound with bindLong; int values widen to long without loss.
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getSchoolId());
        stmt.bindLong(3, value.getClassId());
        stmt.bindLong(4, value.getPeriodId());
        stmt.bindLong(5, value.getCourseId());
        stmt.bindLong(6, value.getKnowledgeId());
        // contentId is bound as text and is the only value checked for null here; a null becomes
        // SQL NULL in the stored row.
        if (value.getContentId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContentId());
        }
        stmt.bindLong(8, value.getContentType());
        stmt.bindLong(9, value.getStartTime());
        stmt.bindLong(10, value.getEndTime());
        stmt.bindLong(11, value.getPosition());
        stmt.bindLong(12, value.getClientType());
        stmt.bindLong(13, value.getUploadStatus());
      }
    };
    this.__updateAdapterOfStudyRecordUpload = new EntityDeletionOrUpdateAdapter<StudyRecordUpload>(__db) {
      @Override
      public String createQuery() {
        // The SET part rewrites all 13 columns from the record. The WHERE part finds the row by
        // the nine columns from userId through startTime, so endTime, position, clientType and
        // uploadStatus can change while the row is still found. Changing one of the nine match
        // fields on the record makes the statement look for a row holding the new value. OR ABORT
        // makes a constraint violation throw and undo this one statement.
        return "UPDATE OR ABORT `study_record_upload` SET `userId` = ?,`schoolId` = ?,`classId` = ?,`periodId` = ?,`courseId` = ?,`knowledgeId` = ?,`contentId` = ?,`contentType` = ?,`startTime` = ?,`endTime` = ?,`position` = ?,`clientType` = ?,`uploadStatus` = ? WHERE `userId` = ? AND `schoolId` = ? AND `classId` = ? AND `periodId` = ? AND `courseId` = ? AND `knowledgeId` = ? AND `contentId` = ? AND `contentType` = ? AND `startTime` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StudyRecordUpload value) {
        // Indexes 1 to 13 fill the SET values in the same column order as the SQL above.
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getSchoolId());
        stmt.bindLong(3, value.getClassId());
        stmt.bindLong(4, value.getPeriodId());
        stmt.bindLong(5, value.getCourseId());
        stmt.bindLong(6, value.getKnowledgeId());
        if (value.getContentId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContentId());
        }
        stmt.bindLong(8, value.getContentType());
        stmt.bindLong(9, value.getStartTime());
        stmt.bindLong(10, value.getEndTime());
        stmt.bindLong(11, value.getPosition());
        stmt.bindLong(12, value.getClientType());
        stmt.bindLong(13, value.getUploadStatus());
        // Indexes 14 to 22 repeat the nine match values for the WHERE clause. They come from the
        // same record, so the row is located by the record's current values of those fields.
        stmt.bindLong(14, value.getUserId());
        stmt.bindLong(15, value.getSchoolId());
        stmt.bindLong(16, value.getClassId());
        stmt.bindLong(17, value.getPeriodId());
        stmt.bindLong(18, value.getCourseId());
        stmt.bindLong(19, value.getKnowledgeId());
        // Same null handling as index 7, this time for the WHERE comparison.
        if (value.getContentId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getContentId());
        }
        stmt.bindLong(21, value.getContentType());
        stmt.bindLong(22, value.getStartTime());
      }
    };
    this.__preparedStmtOfDeleteUploadedRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes only the given user's rows whose uploadStatus is 1; rows with any other status,
        // and other users' rows, are left in place.
        return "DELETE from study_record_upload where uploadStatus = 1 AND userId = ?";
      }
    };
  }

  /**
   * Adds one record. Wrapping the single statement in a transaction means an exception from the
   * adapter skips setTransactionSuccessful, and endTransaction then rolls back.
   */
  @Override
  public void insert(StudyRecordUpload record) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfStudyRecordUpload.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path and commits only when setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  /**
   * Updates each record in the list with one statement per record, all inside one transaction, so
   * if any statement throws, none of the list's updates are kept. An empty list runs no statement
   * and commits an empty transaction. A null list throws inside the try, and the transaction is
   * still ended.
   */
  @Override
  public void update(List<StudyRecordUpload> records) {
    __db.beginTransaction();
    try {
      // The count of changed rows that handleMultiple returns is discarded, so a record that
      // matches no row leaves the table unchanged and raises no error.
      __updateAdapterOfStudyRecordUpload.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction begins and released after endTransaction in
   * the finally block. It goes back for reuse even when the delete throws.
   */
  @Override
  public void deleteUploadedRecords(int userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUploadedRecords.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // userId is the only placeholder; the status value 1 is fixed in the SQL text.
      _stmt.bindLong(_argIndex, userId);
      // The number of deleted rows returned here is not used. When nothing matches, the call
      // changes nothing and still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUploadedRecords.release(_stmt);
    }
  }

  /**
   * Lists one user's rows whose uploadStatus is 0. The query has no ORDER BY, so the order is not
   * defined. A user with no such rows gets an empty list, never null.
   */
  @Override
  public List<StudyRecordUpload> getAllRecords(int userId) {
    final String _sql = "SELECT * FROM study_record_upload where userId = ? AND uploadStatus = 0 ";
    // The second argument must equal the number of placeholders in the SQL. The pooled query
    // object is handed back by release in the finally block, so it must not be kept past this
    // method.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // Unlike the writes, this read is not wrapped in a transaction.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, not on every row.
      // getColumnIndexOrThrow throws IllegalArgumentException if the result lacks a column, so
      // renaming a column means changing these names as well.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfPeriodId = _cursor.getColumnIndexOrThrow("periodId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfKnowledgeId = _cursor.getColumnIndexOrThrow("knowledgeId");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("contentId");
      final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfClientType = _cursor.getColumnIndexOrThrow("clientType");
      final int _cursorIndexOfUploadStatus = _cursor.getColumnIndexOrThrow("uploadStatus");
      // Pre-sizing to the row count saves regrowth; the list is still filled only by the loop
      // below.
      final List<StudyRecordUpload> _result = new ArrayList<StudyRecordUpload>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once and the loop
      // body never runs on an empty result.
      while(_cursor.moveToNext()) {
        final StudyRecordUpload _item;
        _item = new StudyRecordUpload();
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpSchoolId;
        _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
        _item.setSchoolId(_tmpSchoolId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item.setClassId(_tmpClassId);
        final int _tmpPeriodId;
        _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
        _item.setPeriodId(_tmpPeriodId);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final int _tmpKnowledgeId;
        _tmpKnowledgeId = _cursor.getInt(_cursorIndexOfKnowledgeId);
        _item.setKnowledgeId(_tmpKnowledgeId);
        final String _tmpContentId;
        // getString returns null for a NULL contentId, so a record inserted with a null contentId
        // reads back with null.
        _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        _item.setContentId(_tmpContentId);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        _item.setContentType(_tmpContentType);
        final long _tmpStartTime;
        // The two time columns are read with getLong, while the id, type, position and status
        // columns use getInt and so must hold values within the int range.
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final int _tmpClientType;
        _tmpClientType = _cursor.getInt(_cursorIndexOfClientType);
        _item.setClientType(_tmpClientType);
        final int _tmpUploadStatus;
        _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        _item.setUploadStatus(_tmpUploadStatus);
        _result.add(_item);
      }
      // The list and its records are new on every call, so callers can change them without
      // affecting the table.
      return _result;
    } finally {
      // Both calls run even if a column lookup or setter throws, so the cursor is closed and the
      // pooled query returned on every path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all of a user's rows for one school, class, period and course, whatever their
   * uploadStatus, newest startTime first. Example: rows starting at 100, 300 and 200 come back in
   * the order 300, 200, 100. Rows with equal startTime have no defined order relative to each
   * other.
   */
  @Override
  public List<StudyRecordUpload> getRecordsByCourseId(int userId, int schoolId, int classId,
      int periodId, int courseId) {
    final String _sql = "SELECT * FROM study_record_upload where  userId = ? AND schoolId = ? AND classId = ? AND periodId = ? AND courseId = ? ORDER BY startTime DESC";
    // The count 5 matches the five placeholders, which are bound left to right in the same order
    // as the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, schoolId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, periodId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, courseId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfPeriodId = _cursor.getColumnIndexOrThrow("periodId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfKnowledgeId = _cursor.getColumnIndexOrThrow("knowledgeId");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("contentId");
      final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfClientType = _cursor.getColumnIndexOrThrow("clientType");
      final int _cursorIndexOfUploadStatus = _cursor.getColumnIndexOrThrow("uploadStatus");
      final List<StudyRecordUpload> _result = new ArrayList<StudyRecordUpload>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StudyRecordUpload _item;
        _item = new StudyRecordUpload();
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpSchoolId;
        _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
        _item.setSchoolId(_tmpSchoolId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item.setClassId(_tmpClassId);
        final int _tmpPeriodId;
        _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
        _item.setPeriodId(_tmpPeriodId);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final int _tmpKnowledgeId;
        _tmpKnowledgeId = _cursor.getInt(_cursorIndexOfKnowledgeId);
        _item.setKnowledgeId(_tmpKnowledgeId);
        final String _tmpContentId;
        _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        _item.setContentId(_tmpContentId);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        _item.setContentType(_tmpContentType);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final int _tmpClientType;
        _tmpClientType = _cursor.getInt(_cursorIndexOfClientType);
        _item.setClientType(_tmpClientType);
        final int _tmpUploadStatus;
        _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        _item.setUploadStatus(_tmpUploadStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same filter as getRecordsByCourseId plus contentType, and again ignores uploadStatus.
   * The query has no ORDER BY, so the order of the returned list is not defined.
   */
  @Override
  public List<StudyRecordUpload> getRecordsByType(int userId, int schoolId, int classId,
      int periodId, int courseId, int contentType) {
    final String _sql = "SELECT * FROM study_record_upload where userId = ? AND schoolId = ? AND classId = ? AND periodId = ? AND courseId = ? AND contentType = ?";
    // Six placeholders: the five ids at indexes 1 to 5 and contentType at index 6.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, schoolId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, periodId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, courseId);
    _argIndex = 6;
    _statement.bindLong(_argIndex, contentType);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfPeriodId = _cursor.getColumnIndexOrThrow("periodId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfKnowledgeId = _cursor.getColumnIndexOrThrow("knowledgeId");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("contentId");
      final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfClientType = _cursor.getColumnIndexOrThrow("clientType");
      final int _cursorIndexOfUploadStatus = _cursor.getColumnIndexOrThrow("uploadStatus");
      final List<StudyRecordUpload> _result = new ArrayList<StudyRecordUpload>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StudyRecordUpload _item;
        _item = new StudyRecordUpload();
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final int _tmpSchoolId;
        _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
        _item.setSchoolId(_tmpSchoolId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item.setClassId(_tmpClassId);
        final int _tmpPeriodId;
        _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
        _item.setPeriodId(_tmpPeriodId);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final int _tmpKnowledgeId;
        _tmpKnowledgeId = _cursor.getInt(_cursorIndexOfKnowledgeId);
        _item.setKnowledgeId(_tmpKnowledgeId);
        final String _tmpContentId;
        _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        _item.setContentId(_tmpContentId);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        _item.setContentType(_tmpContentType);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final int _tmpClientType;
        _tmpClientType = _cursor.getInt(_cursorIndexOfClientType);
        _item.setClientType(_tmpClientType);
        final int _tmpUploadStatus;
        _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        _item.setUploadStatus(_tmpUploadStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Adds up endTime minus startTime over every matching row, regardless of uploadStatus. Example:
   * rows with start 1000 and end 4000 and with start 5000 and end 6000 give 3000 + 1000 = 4000, in
   * whatever unit the times are stored. A row whose endTime is below its startTime adds a negative
   * amount.
   */
  @Override
  public long getCourseDuration(int userId, int schoolId, int classId, int periodId, int courseId) {
    final String _sql = "SELECT SUM(endTime - startTime) FROM study_record_upload where userId = ? AND schoolId = ? AND classId = ? AND periodId = ? AND courseId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, schoolId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, periodId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, courseId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // An aggregate query without GROUP BY yields exactly one row, so this branch is the normal
      // path. When no row matches, SUM puts NULL in that row, and Android's SQLite cursor reads
      // NULL as 0 through getLong. The else branch covers only a cursor with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sums durations for one content item within a user's school, class and period. Unlike
   * getCourseDuration it does not filter on courseId, so rows with this contentId under different
   * courses are added together.
   */
  @Override
  public long getDurationByContentId(int userId, int schoolId, int classId, int periodId,
      String contentId) {
    final String _sql = "SELECT SUM(endTime - startTime) FROM study_record_upload where userId = ? AND schoolId = ? AND classId = ? AND periodId = ? AND contentId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, schoolId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, periodId);
    _argIndex = 5;
    // A null contentId is bound as SQL NULL. Because contentId = NULL is never true in SQL, such a
    // call matches no row and returns the empty-sum result described for getCourseDuration.
    if (contentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // Same one-row aggregate read as in getCourseDuration.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a user's rows for one school, class, period and course whose contentId equals any of
   * the given values, in no defined order. The IN list needs one placeholder per array element, so
   * the SQL text is built on each call instead of being held as a constant.
   */
  @Override
  public List<StudyRecordUpload> getRecordsByContentId(int userId, int schoolId, int classId,
      int periodId, int courseId, String[] contentId) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM study_record_upload where userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND schoolId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND classId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND periodId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND courseId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND contentId IN (");
    // A null array throws NullPointerException here, before any query object is taken from the
    // pool.
    final int _inputSize = contentId.length;
    // Appends one placeholder per element, separated by commas, so three ids give IN (?,?,?). An
    // empty array gives IN (), which SQLite accepts and which matches nothing, so the result is an
    // empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The five fixed filters take indexes 1 to 5 and the array values follow. With three ids the
    // count is 8 and the ids bind at 6, 7 and 8. The total must stay within SQLite's limit on host
    // parameters, or preparing the statement fails.
    final int _argCount = 5 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, schoolId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, periodId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, courseId);
    _argIndex = 6;
    // Each element advances the index by one, so array order matches placeholder order. A null
    // element binds NULL, which never matches under IN. A repeated id only repeats a value in the
    // list and does not return the same row twice.
    for (String _item : contentId) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfPeriodId = _cursor.getColumnIndexOrThrow("periodId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfKnowledgeId = _cursor.getColumnIndexOrThrow("knowledgeId");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("contentId");
      final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfClientType = _cursor.getColumnIndexOrThrow("clientType");
      final int _cursorIndexOfUploadStatus = _cursor.getColumnIndexOrThrow("uploadStatus");
      final List<StudyRecordUpload> _result = new ArrayList<StudyRecordUpload>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StudyRecordUpload _item_1;
        _item_1 = new StudyRecordUpload();
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item_1.setUserId(_tmpUserId);
        final int _tmpSchoolId;
        _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
        _item_1.setSchoolId(_tmpSchoolId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item_1.setClassId(_tmpClassId);
        final int _tmpPeriodId;
        _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
        _item_1.setPeriodId(_tmpPeriodId);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item_1.setCourseId(_tmpCourseId);
        final int _tmpKnowledgeId;
        _tmpKnowledgeId = _cursor.getInt(_cursorIndexOfKnowledgeId);
        _item_1.setKnowledgeId(_tmpKnowledgeId);
        final String _tmpContentId;
        _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        _item_1.setContentId(_tmpContentId);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        _item_1.setContentType(_tmpContentType);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item_1.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item_1.setEndTime(_tmpEndTime);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item_1.setPosition(_tmpPosition);
        final int _tmpClientType;
        _tmpClientType = _cursor.getInt(_cursorIndexOfClientType);
        _item_1.setClientType(_tmpClientType);
        final int _tmpUploadStatus;
        _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        _item_1.setUploadStatus(_tmpUploadStatus);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same filter and IN-list construction as getRecordsByContentId, but sorts by startTime
   * descending and keeps one row. The result is the record with the latest startTime, or null when
   * nothing matches. Among rows that share the latest startTime, which one is returned is not
   * defined.
   */
  @Override
  public StudyRecordUpload getLastStudyURecord(int userId, int schoolId, int classId, int periodId,
      int courseId, String[] contentId) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM study_record_upload where userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND schoolId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND classId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND periodId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND courseId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND contentId IN (");
    final int _inputSize = contentId.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The closing parenthesis of the IN list shares this string with the ordering. LIMIT 1 comes
    // after ORDER BY, so the limit applies to the sorted rows.
    _stringBuilder.append(") ORDER BY startTime DESC LIMIT 1");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 5 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, schoolId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, periodId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, courseId);
    _argIndex = 6;
    for (String _item : contentId) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfPeriodId = _cursor.getColumnIndexOrThrow("periodId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfKnowledgeId = _cursor.getColumnIndexOrThrow("knowledgeId");
      final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("contentId");
      final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfClientType = _cursor.getColumnIndexOrThrow("clientType");
      final int _cursorIndexOfUploadStatus = _cursor.getColumnIndexOrThrow("uploadStatus");
      final StudyRecordUpload _result;
      // moveToFirst is false only on an empty result, the one case that returns null. With LIMIT 1
      // there is at most one row to read.
      if(_cursor.moveToFirst()) {
        _result = new StudyRecordUpload();
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _result.setUserId(_tmpUserId);
        final int _tmpSchoolId;
        _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
        _result.setSchoolId(_tmpSchoolId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _result.setClassId(_tmpClassId);
        final int _tmpPeriodId;
        _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
        _result.setPeriodId(_tmpPeriodId);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.setCourseId(_tmpCourseId);
        final int _tmpKnowledgeId;
        _tmpKnowledgeId = _cursor.getInt(_cursorIndexOfKnowledgeId);
        _result.setKnowledgeId(_tmpKnowledgeId);
        final String _tmpContentId;
        _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        _result.setContentId(_tmpContentId);
        final int _tmpContentType;
        _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
        _result.setContentType(_tmpContentType);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _result.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _result.setEndTime(_tmpEndTime);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _result.setPosition(_tmpPosition);
        final int _tmpClientType;
        _tmpClientType = _cursor.getInt(_cursorIndexOfClientType);
        _result.setClientType(_tmpClientType);
        final int _tmpUploadStatus;
        _tmpUploadStatus = _cursor.getInt(_cursorIndexOfUploadStatus);
        _result.setUploadStatus(_tmpUploadStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sums endTime minus startTime over a user's rows for one school, class, period, course and
   * contentType, regardless of uploadStatus. It is getCourseDuration narrowed to a single
   * contentType, with the same example arithmetic and empty-match result.
   */
  @Override
  public long getDurationByType(int userId, int schoolId, int classId, int periodId, int courseId,
      int contentType) {
    final String _sql = "SELECT SUM(endTime - startTime) FROM study_record_upload where userId = ? AND schoolId = ? AND classId = ? AND periodId = ? AND courseId =? AND contentType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, schoolId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, periodId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, courseId);
    _argIndex = 6;
    _statement.bindLong(_argIndex, contentType);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sums durations for one content item of one contentType within a user's school, class and
   * course. periodId is not a parameter here, so matching rows from every period are added
   * together.
   */
  @Override
  public long getDuration(int userId, int schoolId, int classId, int courseId, String contentId,
      int contentType) {
    final String _sql = "SELECT SUM(endTime - startTime) FROM study_record_upload where userId = ?  AND schoolId = ? AND classId = ? AND courseId =? AND contentId = ? AND contentType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, schoolId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, courseId);
    _argIndex = 5;
    // As in getDurationByContentId, a null contentId binds NULL and matches no row.
    if (contentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentId);
    }
    _argIndex = 6;
    _statement.bindLong(_argIndex, contentType);
    final Cursor _cursor = __db.query(_statement);
    try {
      final long _result;
      // The one-row aggregate result is read as in getCourseDuration, and the 0L branch is reached
      // only if the cursor has no row at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0L;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
