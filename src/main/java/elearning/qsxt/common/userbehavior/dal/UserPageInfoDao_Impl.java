/*
 * Implements UserPageInfoDao on a RoomDatabase with a prepared insert, an id-keyed delete and a
 * full-table read. The adapters are built once in the constructor and reused for every call.
 * Insert and delete each run in their own transaction, committed only if the statement completes.
 * The read maps each cursor row into a new UserPageInfo column by column.
 */
package elearning.qsxt.common.userbehavior.dal;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import android.database.Cursor;

import elearning.qsxt.common.userbehavior.bean.UserPageInfo;

import java.util.ArrayList;
import java.util.List;

public class UserPageInfoDao_Impl implements UserPageInfoDao {
  private final RoomDatabase __db;

  /**
   * Binds all eleven columns, in the order the INSERT lists them.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUserPageInfo;

  /**
   * Deletes one row per entity, keyed only on id.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUserPageInfo;

  public UserPageInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserPageInfo = new EntityInsertionAdapter<UserPageInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so the key is generated by the table, e.g. a new
        // UserPageInfo with id 0 gets the next id; a non-zero id is inserted as given, and OR
        // ABORT fails the statement on a clash.
        return "INSERT OR ABORT INTO `user_pageinfo_table`(`id`,`userId`,`catalogId`,`schoolId`,`userType`,`classId`,`courseId`,`pageName`,`actionName`,`startTime`,`endTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPageInfo value) {
        // Index 1 feeds the placeholder wrapped in nullif.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUserId());
        // String columns bind NULL when unset; numeric columns always bind a number.
        if (value.getCatalogId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCatalogId());
        }
        stmt.bindLong(4, value.getSchoolId());
        stmt.bindLong(5, value.getUserType());
        stmt.bindLong(6, value.getClassId());
        stmt.bindLong(7, value.getCourseId());
        if (value.getPageName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPageName());
        }
        if (value.getActionName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getActionName());
        }
        stmt.bindLong(10, value.getStartTime());
        stmt.bindLong(11, value.getEndTime());
      }
    };
    this.__deletionAdapterOfUserPageInfo = new EntityDeletionOrUpdateAdapter<UserPageInfo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user_pageinfo_table` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserPageInfo value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public Long insert(UserPageInfo userPageInfo) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfUserPageInfo.insertAndReturnId(userPageInfo);
      // Marked successful only after the insert returns; if it throws, endTransaction rolls back
      // and the exception reaches the caller.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteHasUplod(List<UserPageInfo> pageInfoList) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per list element and sums the affected rows; ids no
      // longer in the table add 0, and an empty list returns 0.
      _total +=__deletionAdapterOfUserPageInfo.handleMultiple(pageInfoList);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserPageInfo> getAllPageinfo() {
    final String _sql = "Select * From user_pageinfo_table";
    // Zero bind arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfCatalogId = _cursor.getColumnIndexOrThrow("catalogId");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
      final int _cursorIndexOfUserType = _cursor.getColumnIndexOrThrow("userType");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
      final int _cursorIndexOfPageName = _cursor.getColumnIndexOrThrow("pageName");
      final int _cursorIndexOfActionName = _cursor.getColumnIndexOrThrow("actionName");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
      // Pre-sized to the row count; an empty table yields an empty list rather than null.
      final List<UserPageInfo> _result = new ArrayList<UserPageInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserPageInfo _item;
        _item = new UserPageInfo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpCatalogId;
        _tmpCatalogId = _cursor.getString(_cursorIndexOfCatalogId);
        _item.setCatalogId(_tmpCatalogId);
        final int _tmpSchoolId;
        _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
        _item.setSchoolId(_tmpSchoolId);
        final int _tmpUserType;
        _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        _item.setUserType(_tmpUserType);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item.setClassId(_tmpClassId);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final String _tmpPageName;
        _tmpPageName = _cursor.getString(_cursorIndexOfPageName);
        _item.setPageName(_tmpPageName);
        final String _tmpActionName;
        _tmpActionName = _cursor.getString(_cursorIndexOfActionName);
        _item.setActionName(_tmpActionName);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final long _tmpEndTime;
        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
        _item.setEndTime(_tmpEndTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement in finally frees both even if
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
