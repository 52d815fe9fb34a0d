/*
 * Stores and reads RecordDb rows in record_table through Room's RoomDatabase, binding RecordDb
 * fields to SQL placeholders and mapping cursor rows back into new RecordDb objects. The
 * constructor builds four statement holders once: insert-or-replace, delete by id, update by id,
 * and delete by user, school, class and course. The write methods share these holders, and each
 * write runs inside a transaction that commits only when its statement returns without throwing.
 * Each read method takes a pooled RoomSQLiteQuery, binds its arguments in placeholder order,
 * copies every column by name into a RecordDb, and closes the cursor and releases the query in
 * finally. Five of the six reads also filter on saveType, 0 for getRecomments and 1 for the rest,
 * while getDEnglishRecord filters only by user and resource.
 */
package elearning.qsxt.course.boutique.teachercert.dal;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import android.database.Cursor;

import elearning.qsxt.course.boutique.teachercert.bean.RecordDb;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one RoomDatabase and the statement helpers built from it in the constructor; all fields
 * are final, so every call on an instance shares the same helpers and database.
 */
public class RecordDao_Impl implements RecordDao {
  private final RoomDatabase __db;

  /**
   * Used by both insert methods; it binds each RecordDb through the bind method below and reports
   * the row id that SQLite assigns.
   */
  private final EntityInsertionAdapter __insertionAdapterOfRecordDb;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfRecordDb;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfRecordDb;

  /**
   * One compiled scope-delete statement reused across calls to delete; each acquire must be paired
   * with a release so the next caller can take the statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public RecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each anonymous adapter supplies its SQL text and the way one RecordDb fills that SQL's
    // placeholders; the adapter base class runs the statement for the records passed in.
    this.__insertionAdapterOfRecordDb = new EntityInsertionAdapter<RecordDb>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a fresh RecordDb with id 0 gets a key chosen by
        // SQLite when id is the table's integer primary key; OR REPLACE removes a row that
        // conflicts on a unique key before inserting, so re-saving an existing id overwrites it
        // instead of failing.
        return "INSERT OR REPLACE INTO `record_table`(`id`,`userId`,`saveType`,`schoolId`,`classId`,`courseId`,`resId`,`attributionResId`,`createTime`,`timePoint`,`resType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordDb value) {
        // Placeholder order must match the column list in createQuery (1 is id, 7 is resId, 11 is
        // resType); changing one without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        stmt.bindLong(3, value.getSaveType());
        stmt.bindLong(4, value.getSchoolId());
        stmt.bindLong(5, value.getClassId());
        stmt.bindLong(6, value.getCourseId());
        // resId is the only column bound from a reference type, and bindString needs a non-null
        // value, so a null resId is written as SQL NULL instead.
        if (value.getResId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getResId());
        }
        stmt.bindLong(8, value.getAttributionResId());
        stmt.bindLong(9, value.getCreateTime());
        stmt.bindLong(10, value.getTimePoint());
        stmt.bindLong(11, value.getResType());
      }
    };
    this.__deletionAdapterOfRecordDb = new EntityDeletionOrUpdateAdapter<RecordDb>(__db) {
      @Override
      public String createQuery() {
        // Deletes match on id alone and ignore every other field of the passed RecordDb, so only a
        // row whose id equals the record's id is removed.
        return "DELETE FROM `record_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordDb value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRecordDb = new EntityDeletionOrUpdateAdapter<RecordDb>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw, so update never reaches
        // setTransactionSuccessful and its transaction is rolled back.
        return "UPDATE OR ABORT `record_table` SET `id` = ?,`userId` = ?,`saveType` = ?,`schoolId` = ?,`classId` = ?,`courseId` = ?,`resId` = ?,`attributionResId` = ?,`createTime` = ?,`timePoint` = ?,`resType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordDb value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        stmt.bindLong(3, value.getSaveType());
        stmt.bindLong(4, value.getSchoolId());
        stmt.bindLong(5, value.getClassId());
        stmt.bindLong(6, value.getCourseId());
        if (value.getResId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getResId());
        }
        stmt.bindLong(8, value.getAttributionResId());
        stmt.bindLong(9, value.getCreateTime());
        stmt.bindLong(10, value.getTimePoint());
        stmt.bindLong(11, value.getResType());
        // Placeholder 12 is the WHERE id and gets the same value as placeholder 1, so the row is
        // located by the record's id and that id is rewritten with itself.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for one user in one school, class and course, across all saveType and
        // resType values.
        final String _query = "DELETE FROM record_table WHERE userId=? AND schoolId=? AND classId=? AND courseId=?";
        return _query;
      }
    };
  }

  @Override
  public Long insert(RecordDb record) {
    // The transaction opens before the insert so that endTransaction in finally commits only after
    // setTransactionSuccessful has run; an exception skips that call and the insert is rolled
    // back.
    __db.beginTransaction();
    try {
      // Returns the id the row is now stored under; for example, a record with id 0 inserted into
      // a table whose largest id is 41 comes back as 42 when id is an auto-assigned integer key.
      long _result = __insertionAdapterOfRecordDb.insertAndReturnId(record);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long[] insert(List<RecordDb> records) {
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so a failure on any element leaves none of the
      // records stored; the returned array holds one id per record in list order.
      Long[] _result = __insertionAdapterOfRecordDb.insertAndReturnIdsArrayBox(records);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteRecord(RecordDb... recordDbs) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the id delete for each element and adds up the rows removed, so an
      // empty array deletes nothing and returns 0.
      _total +=__deletionAdapterOfRecordDb.handleMultiple(recordDbs);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteKnowlRcords(List<RecordDb> recordDbs) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Same id-based delete as deleteRecord but for a List; for example, three records of which
      // two ids exist in the table return 2.
      _total +=__deletionAdapterOfRecordDb.handleMultiple(recordDbs);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(RecordDb record) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // Returns the number of rows changed, which is 0 when no row has the record's id; in that
      // case nothing is inserted.
      _total +=__updateAdapterOfRecordDb.handle(record);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(int userId, int schoolId, int classId, int courseId) {
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back even when binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, userId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, schoolId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, classId);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, courseId);
      // executeUpdateDelete returns how many rows in the scope were removed, 0 when the scope is
      // empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public RecordDb[] getRecomments(int userId, int schoolId, int classId, int courseId) {
    // saveType=0 marks the rows this method reads; the other scoped queries in this class read
    // saveType=1.
    final String _sql = "SELECT * FROM record_table WHERE userId=? AND schoolId=? AND classId=? AND courseId=? AND saveType=0";
    // A pooled query with 4 argument slots, one per placeholder; the values go into slots 1 to 4
    // in the order the placeholders appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, schoolId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, courseId);
    // Reads run without a transaction, since each one is a single query.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, so the column order SELECT * returns does not matter; a missing
      // column makes getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfSaveType = _cursor.getColumnIndexOrThrow("saveType");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfResId = _cursor.getColumnIndexOrThrow("resId");
      final int _cursorIndexOfAttributionResId = _cursor.getColumnIndexOrThrow("attributionResId");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfTimePoint = _cursor.getColumnIndexOrThrow("timePoint");
      final int _cursorIndexOfResType = _cursor.getColumnIndexOrThrow("resType");
      // The array is sized from the row count before iterating, so each row fills one slot in
      // cursor order; no matching rows gives an empty array, not null.
      final RecordDb[] _result = new RecordDb[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final RecordDb _item;
        _item = new RecordDb();
        final int _tmpId;
        // Cursor.getInt returns 0 for a NULL column, so a NULL numeric value reads back as 0.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId((int)_tmpId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId((int)_tmpUserId);
        final int _tmpSaveType;
        _tmpSaveType = _cursor.getInt(_cursorIndexOfSaveType);
        _item.setSaveType((int)_tmpSaveType);
        final int _tmpSchoolId;
        _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
        _item.setSchoolId((int)_tmpSchoolId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item.setClassId((int)_tmpClassId);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.setCourseId((int)_tmpCourseId);
        final String _tmpResId;
        // getString keeps NULL as null, so resId is the only field of the result that can be null.
        _tmpResId = _cursor.getString(_cursorIndexOfResId);
        _item.setResId(_tmpResId);
        final int _tmpAttributionResId;
        _tmpAttributionResId = _cursor.getInt(_cursorIndexOfAttributionResId);
        _item.setAttributionResId((int)_tmpAttributionResId);
        final long _tmpCreateTime;
        // createTime is the only column read with getLong; every other numeric column is read as
        // int.
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final int _tmpTimePoint;
        _tmpTimePoint = _cursor.getInt(_cursorIndexOfTimePoint);
        _item.setTimePoint((int)_tmpTimePoint);
        final int _tmpResType;
        _tmpResType = _cursor.getInt(_cursorIndexOfResType);
        _item.setResType((int)_tmpResType);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, and both steps are in finally
      // so they also run when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RecordDb> getAudioRecord(int userId, int schoolId, int classId, int courseId,
      int resType) {
    // resType is matched on top of the scope and saveType=1, so each resType value gets its own
    // list.
    final String _sql = "SELECT * FROM record_table WHERE userId=? AND schoolId=? AND classId=? AND courseId=? AND resType=? AND saveType=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, schoolId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, courseId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, resType);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfSaveType = _cursor.getColumnIndexOrThrow("saveType");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfResId = _cursor.getColumnIndexOrThrow("resId");
      final int _cursorIndexOfAttributionResId = _cursor.getColumnIndexOrThrow("attributionResId");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfTimePoint = _cursor.getColumnIndexOrThrow("timePoint");
      final int _cursorIndexOfResType = _cursor.getColumnIndexOrThrow("resType");
      // The list is presized to the row count; no matching rows gives an empty list, not null.
      final List<RecordDb> _result = new ArrayList<RecordDb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecordDb _item;
        _item = new RecordDb();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId((int)_tmpId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId((int)_tmpUserId);
        final int _tmpSaveType;
        _tmpSaveType = _cursor.getInt(_cursorIndexOfSaveType);
        _item.setSaveType((int)_tmpSaveType);
        final int _tmpSchoolId;
        _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
        _item.setSchoolId((int)_tmpSchoolId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item.setClassId((int)_tmpClassId);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.setCourseId((int)_tmpCourseId);
        final String _tmpResId;
        _tmpResId = _cursor.getString(_cursorIndexOfResId);
        _item.setResId(_tmpResId);
        final int _tmpAttributionResId;
        _tmpAttributionResId = _cursor.getInt(_cursorIndexOfAttributionResId);
        _item.setAttributionResId((int)_tmpAttributionResId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final int _tmpTimePoint;
        _tmpTimePoint = _cursor.getInt(_cursorIndexOfTimePoint);
        _item.setTimePoint((int)_tmpTimePoint);
        final int _tmpResType;
        _tmpResType = _cursor.getInt(_cursorIndexOfResType);
        _item.setResType((int)_tmpResType);
        // Rows are appended in cursor order; with no ORDER BY, that order is whatever SQLite
        // returns.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RecordDb getLastRecord(int userId, int schoolId, int classId, int courseId) {
    // The subquery finds the newest createTime among saveType=1 rows of the scope; if there are
    // none, MAX yields NULL, the outer comparison matches no row, and the method returns null.
    final String _sql = "SELECT * FROM record_table WHERE createTime = (SELECT MAX(createTime) FROM record_table WHERE userId=? AND schoolId=? AND classId=? AND courseId=? AND saveType=1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, schoolId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, courseId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfSaveType = _cursor.getColumnIndexOrThrow("saveType");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfResId = _cursor.getColumnIndexOrThrow("resId");
      final int _cursorIndexOfAttributionResId = _cursor.getColumnIndexOrThrow("attributionResId");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfTimePoint = _cursor.getColumnIndexOrThrow("timePoint");
      final int _cursorIndexOfResType = _cursor.getColumnIndexOrThrow("resType");
      final RecordDb _result;
      // The outer query matches createTime alone, so rows of another user, school, class, course
      // or saveType that share it are skipped; the first row of this scope is read.
      boolean _found = false;
      // Example: for user 5, rows (user 5, createTime 300) and (user 7, createTime 300) both come
      // back when 300 is the maximum; the user 7 row fails the check and the loop stops on the
      // user 5 row.
      while (!_found && _cursor.moveToNext()) {
        _found = _cursor.getInt(_cursorIndexOfUserId) == userId && _cursor.getInt(_cursorIndexOfSchoolId) == schoolId
            && _cursor.getInt(_cursorIndexOfClassId) == classId && _cursor.getInt(_cursorIndexOfCourseId) == courseId
            && _cursor.getInt(_cursorIndexOfSaveType) == 1;
      }
      // The loop leaves the cursor on the matching row, so the reads below take their values from
      // it; if two scope rows share the newest createTime, the first one the cursor yields is
      // returned.
      if(_found) {
        _result = new RecordDb();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId((int)_tmpId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _result.setUserId((int)_tmpUserId);
        final int _tmpSaveType;
        _tmpSaveType = _cursor.getInt(_cursorIndexOfSaveType);
        _result.setSaveType((int)_tmpSaveType);
        final int _tmpSchoolId;
        _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
        _result.setSchoolId((int)_tmpSchoolId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _result.setClassId((int)_tmpClassId);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.setCourseId((int)_tmpCourseId);
        final String _tmpResId;
        _tmpResId = _cursor.getString(_cursorIndexOfResId);
        _result.setResId(_tmpResId);
        final int _tmpAttributionResId;
        _tmpAttributionResId = _cursor.getInt(_cursorIndexOfAttributionResId);
        _result.setAttributionResId((int)_tmpAttributionResId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final int _tmpTimePoint;
        _tmpTimePoint = _cursor.getInt(_cursorIndexOfTimePoint);
        _result.setTimePoint((int)_tmpTimePoint);
        final int _tmpResType;
        _tmpResType = _cursor.getInt(_cursorIndexOfResType);
        _result.setResType((int)_tmpResType);
      } else {
        // null, not an empty RecordDb, means no saved row matched, so callers must check for it
        // before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RecordDb getKnowlRecord(int userId, int schoolId, int classId, int courseId,
      int attributionResId, String resId) {
    // Looks up one saveType=1 row in the scope by both attributionResId and resId.
    final String _sql = "SELECT * FROM record_table WHERE userId=? AND schoolId=? AND classId=? AND courseId=? AND saveType=1 AND attributionResId=? AND resId=?";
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
    _statement.bindLong(_argIndex, attributionResId);
    _argIndex = 6;
    // A null resId is bound as NULL, and resId=NULL is never true in SQL, so a null argument makes
    // the method return null.
    if (resId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfSaveType = _cursor.getColumnIndexOrThrow("saveType");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfResId = _cursor.getColumnIndexOrThrow("resId");
      final int _cursorIndexOfAttributionResId = _cursor.getColumnIndexOrThrow("attributionResId");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfTimePoint = _cursor.getColumnIndexOrThrow("timePoint");
      final int _cursorIndexOfResType = _cursor.getColumnIndexOrThrow("resType");
      final RecordDb _result;
      // moveToFirst takes the first matching row and ignores any further matches; no match returns
      // null.
      if(_cursor.moveToFirst()) {
        _result = new RecordDb();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId((int)_tmpId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _result.setUserId((int)_tmpUserId);
        final int _tmpSaveType;
        _tmpSaveType = _cursor.getInt(_cursorIndexOfSaveType);
        _result.setSaveType((int)_tmpSaveType);
        final int _tmpSchoolId;
        _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
        _result.setSchoolId((int)_tmpSchoolId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _result.setClassId((int)_tmpClassId);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.setCourseId((int)_tmpCourseId);
        final String _tmpResId;
        _tmpResId = _cursor.getString(_cursorIndexOfResId);
        _result.setResId(_tmpResId);
        final int _tmpAttributionResId;
        _tmpAttributionResId = _cursor.getInt(_cursorIndexOfAttributionResId);
        _result.setAttributionResId((int)_tmpAttributionResId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final int _tmpTimePoint;
        _tmpTimePoint = _cursor.getInt(_cursorIndexOfTimePoint);
        _result.setTimePoint((int)_tmpTimePoint);
        final int _tmpResType;
        _tmpResType = _cursor.getInt(_cursorIndexOfResType);
        _result.setResType((int)_tmpResType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RecordDb> getKnowlRecordList(int userId, int schoolId, int classId, int courseId,
      int attributionResId) {
    // Same filter as getKnowlRecord without resId, so it returns every saveType=1 row under one
    // attributionResId in the scope.
    final String _sql = "SELECT * FROM record_table WHERE userId=? AND schoolId=? AND classId=? AND courseId=? AND saveType=1 AND attributionResId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, schoolId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, courseId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, attributionResId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfSaveType = _cursor.getColumnIndexOrThrow("saveType");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfResId = _cursor.getColumnIndexOrThrow("resId");
      final int _cursorIndexOfAttributionResId = _cursor.getColumnIndexOrThrow("attributionResId");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfTimePoint = _cursor.getColumnIndexOrThrow("timePoint");
      final int _cursorIndexOfResType = _cursor.getColumnIndexOrThrow("resType");
      // Presized to the row count; an empty result gives an empty list, not null.
      final List<RecordDb> _result = new ArrayList<RecordDb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RecordDb _item;
        _item = new RecordDb();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId((int)_tmpId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId((int)_tmpUserId);
        final int _tmpSaveType;
        _tmpSaveType = _cursor.getInt(_cursorIndexOfSaveType);
        _item.setSaveType((int)_tmpSaveType);
        final int _tmpSchoolId;
        _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
        _item.setSchoolId((int)_tmpSchoolId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item.setClassId((int)_tmpClassId);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.setCourseId((int)_tmpCourseId);
        final String _tmpResId;
        _tmpResId = _cursor.getString(_cursorIndexOfResId);
        _item.setResId(_tmpResId);
        final int _tmpAttributionResId;
        _tmpAttributionResId = _cursor.getInt(_cursorIndexOfAttributionResId);
        _item.setAttributionResId((int)_tmpAttributionResId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final int _tmpTimePoint;
        _tmpTimePoint = _cursor.getInt(_cursorIndexOfTimePoint);
        _item.setTimePoint((int)_tmpTimePoint);
        final int _tmpResType;
        _tmpResType = _cursor.getInt(_cursorIndexOfResType);
        _item.setResType((int)_tmpResType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RecordDb getDEnglishRecord(int userId, String resId) {
    // Filters only by user and resId, so a row of any school, class, course, saveType or resType
    // can match.
    final String _sql = "SELECT * FROM record_table WHERE userId=? AND  resId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // As in getKnowlRecord, a null resId binds NULL, which no row's resId equals, so the method
    // then returns null.
    if (resId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, resId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfSaveType = _cursor.getColumnIndexOrThrow("saveType");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfResId = _cursor.getColumnIndexOrThrow("resId");
      final int _cursorIndexOfAttributionResId = _cursor.getColumnIndexOrThrow("attributionResId");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfTimePoint = _cursor.getColumnIndexOrThrow("timePoint");
      final int _cursorIndexOfResType = _cursor.getColumnIndexOrThrow("resType");
      final RecordDb _result;
      // When several rows share the user and resId, the first one in cursor order is returned;
      // none gives null.
      if(_cursor.moveToFirst()) {
        _result = new RecordDb();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId((int)_tmpId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _result.setUserId((int)_tmpUserId);
        final int _tmpSaveType;
        _tmpSaveType = _cursor.getInt(_cursorIndexOfSaveType);
        _result.setSaveType((int)_tmpSaveType);
        final int _tmpSchoolId;
        _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
        _result.setSchoolId((int)_tmpSchoolId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _result.setClassId((int)_tmpClassId);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        _result.setCourseId((int)_tmpCourseId);
        final String _tmpResId;
        _tmpResId = _cursor.getString(_cursorIndexOfResId);
        _result.setResId(_tmpResId);
        final int _tmpAttributionResId;
        _tmpAttributionResId = _cursor.getInt(_cursorIndexOfAttributionResId);
        _result.setAttributionResId((int)_tmpAttributionResId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final int _tmpTimePoint;
        _tmpTimePoint = _cursor.getInt(_cursorIndexOfTimePoint);
        _result.setTimePoint((int)_tmpTimePoint);
        final int _tmpResType;
        _tmpResType = _cursor.getInt(_cursorIndexOfResType);
        _result.setResType((int)_tmpResType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closed and released in finally, in the same order as the other reads, so the pooled query
      // slot is freed even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
